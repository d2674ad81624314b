/*
 * Feeds a ViewPager with banner pages built from a list of HomeRecommend entries. instantiateItem
 * wraps one full-size ImageView in a new RelativeLayout, adds that layout to the container and
 * returns it as the page key. Because the key is the page view itself, isViewFromObject can
 * compare by identity and destroyItem can cast the key back to a View and remove it. Tapping an
 * image opens KKDWebActivity with the entry's title, description and URLs.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<HomeRecommend> mImageUrlList;
	public BannerAdapter(Context context,ArrayList<HomeRecommend> data){
		this.context = context;
		this.mImageUrlList = data;
	}
	@Override
	public int getCount() {
		return mImageUrlList.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view itself, so identity is the match.
		return arg0 == arg1;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View viewgroup = (View) object; 
        container.removeView(viewgroup); 
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置Bitmap的缩放方式及显示位置
		// Image load errors are caught and printed, so a bad entry still yields an empty but
		// clickable page.
		try {
			ImageLoader.getInstance().displayImage(mImageUrlList.get(position).getImage(), imageView,ImageUtils.defaultImage(R.drawable.home_ad));
		}catch(Exception e){
			e.printStackTrace();
		}
		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					// The event name counts from one: position 0 logs "Regular_Banner_1".
					SystemUtils.onEvent("Regular_Banner_"+(position+1), 1);
					Intent intent = new Intent(context,KKDWebActivity.class);
					intent.putExtra("useTitleName", true);
					intent.putExtra("titleName", mImageUrlList.get(position).getTitle());
					intent.putExtra("desc",mImageUrlList.get(position).getDesc());
					String url_ = mImageUrlList.get(position).getUrl();
					intent.putExtra("url", mImageUrlList.get(position).getUrl());
					intent.putExtra("shareUrl", mImageUrlList.get(position).getShareUrl());
					context.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		layout.addView(imageView);
		// The page must be attached to the container before it is returned, because the pager
		// expects instantiateItem to add it.
		container.addView(layout);
		return layout;
	}

}
