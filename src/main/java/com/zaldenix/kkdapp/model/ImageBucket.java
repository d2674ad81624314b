/*
 * A named group of image items with a count and a selected flag.
 */
package com.zaldenix.kkdapp.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected;
	public List<ImageItem> imageList;
}
