/*
 * Supplies ViewPager pages built in code from an array of drawable resource ids. Each page is a
 * RelativeLayout holding a full-size, stretched ImageView. A page whose id equals the last array
 * entry opens KKDWebActivity on the safety.html page, then cancels the dialog given at
 * construction.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.activity.KKDWebActivity;

/**
 * ViewPager的图片适配器，点击最后一页打开安全保障页面
 * 
 */
public class CycleViewPagerAdapter extends PagerAdapter {

	private Context context;
	private int[] images;
	private Dialog dialog;

	public CycleViewPagerAdapter(Context context, int[] images,Dialog dialog) {
		this.context = context;
		this.images = images;
		this.dialog=dialog;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself, so the key and the view are the same
		// object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout layout=new RelativeLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(images[position]);
		layout.addView(imageView);
		
		// This compares resource ids, not positions, so every page whose image matches the last
		// one becomes clickable. For example, images {a, b, a} make pages 0 and 2 clickable.
		if(images[position]==images[images.length-1]){
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context, KKDWebActivity.class);
					intent.putExtra("url", Environment.getH5Url()+"safety.html");
					intent.putExtra("titleName", "安全保障");
					context.startActivity(intent);
					
					// The dialog is cancelled at most once, because the reference is cleared after
					// the first click.
					if(dialog!=null){
						dialog.cancel();
						dialog=null;
					}
					
				}
			});
		}
		
		container.addView(layout);
		return layout;
	}
}
