/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.zaldenix.kkdapp.http.entity;

public class BabyList {
}
