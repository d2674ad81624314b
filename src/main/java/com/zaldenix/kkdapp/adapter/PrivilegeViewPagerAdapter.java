/*
 * Pages through privilege entries, each page showing the large image and a button whose label and
 * behavior depend on the entry's status. instantiateItem inflates each page fresh and adds it to
 * the container. It returns the page view itself as the key, so isViewFromObject compares by
 * identity and destroyItem only has to remove that view. Button taps go to the optional
 * OnViewPagerItemListener together with the page index.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.Privilege;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrivilegeViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Privilege> arr;

	public PrivilegeViewPagerAdapter(Context context, List<Privilege> arr) {
		this.context = context;
		this.arr = arr;
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(context, R.layout.privilegeviewpager_item, null);
		TextView privilege_tv = (TextView) view.findViewById(R.id.privilege_tv);
		RelativeLayout privilege_bt = (RelativeLayout) view.findViewById(R.id.privilege_bt);
		int status = arr.get(position).getStatus();//0为投资拿特权 1为已拥有特权
		// Only status 0 gets a clickable button with a listener. Status 1 shows 已拥有 and turns
		// clicking off, and any other value leaves the layout's defaults.
		if (status == 0) {
			privilege_tv.setText("投资拿特权");
			privilege_tv.setTextColor(Color.parseColor("#5451b1"));
			privilege_bt.setClickable(true);
			privilege_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// callback is read at click time, so a listener set after the page was built
					// still receives the tap.
					if(callback != null){
						callback.clickItem(position);
					}
				}
			});

		} else if (status == 1) {
			privilege_tv.setText("已拥有");
			privilege_tv.setTextColor(Color.parseColor("#999999"));
			privilege_bt.setClickable(false);
		}
		ImageView img = (ImageView) view.findViewById(R.id.img);
		ImageLoader.getInstance().displayImage(arr.get(position).getImage_big(), img);
		container.addView(view);
		return view;
	}
	 /**
	  * Package-private field, set through setOnViewPagerItemListener and null until then.
	  */
	 OnViewPagerItemListener callback;
	public interface OnViewPagerItemListener {
		public void clickItem(int position);
	}

	public void setOnViewPagerItemListener(OnViewPagerItemListener callback) {
		this.callback = callback;
	}
}
