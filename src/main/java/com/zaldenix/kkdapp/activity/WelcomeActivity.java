/*
 * Shows a full-screen onboarding ViewPager of four images with a row of indicator dots. On the
 * last page the dots hide, and an enter button plus a tap on that page's image open HomeActivity.
 * onCreate records the welcome flag, finds the views, then builds the dots and pages. Page
 * selection keeps the focused dot and the button visibility in step with the current page.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ViewPagerAadapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private ViewPager welcome_vvp;
	private ArrayList<ImageView> dots; // 圆点集合等
	private ArrayList<RelativeLayout> tips;
	private ViewGroup group; // 小圆点布局
	/**
	 * The length of this array sets both the number of dots and the number of pages. The
	 * hard-coded 3 in onPageSelected assumes exactly four entries.
	 */
	private int[] imaIdArray = new int[]{
			R.drawable.welcome_icon_0001, 
			R.drawable.welcome_icon_0002,
			R.drawable.welcome_icon_0003, 
			R.drawable.welcome_icon_0004 };
	/**
	 * Reassigned on each pass of the page loop, so afterwards it holds the last page's image,
	 * which onPageSelected makes clickable.
	 */
	private ImageView imageView;
	private ImageView welcome_in; // 立即体验按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A colour int of 0 is fully transparent, so the status bar tint does not cover the
        // full-screen pages.
        mTintManager.setTintColor(0);
        //目的沉浸式状态
		setContentView(R.layout.activity_welcome);
		// 取得程序标识后用来判定是否是第一次进入
		PreferenceUtils.getInstance().welcomeBoolean(this, true);
		// Order matters: titleViewPager adds dots into group and sets the adapter on welcome_vvp,
		// and both are found by initView.
		initView();
		setListener();
		titleViewPager();
	}


	/**
	 * findViewById
	 */
	public void initView() {
		welcome_vvp = (ViewPager) findViewById(R.id.welcome_vvp);
		group = (ViewGroup) findViewById(R.id.welcome_ll);
		welcome_in = (ImageView) findViewById(R.id.welcome_in);
		welcome_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoHomePage();

			}
		});
	}

	/**
	 * 设置监听
	 */
	public void setListener() {
	}

	/**
	 * title ViewPager
	 */
	public void titleViewPager() {
		// 有多少个图片代表轮播图有多少个圆点
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < imaIdArray.length; i++) {
			ImageView imageView = new ImageView(this); // 初始化一个圆点
			// These 20x20 params are replaced by the wrap-content params with 10px margins passed
			// to addView below.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			dots.add(imageView); // 每次添加一个圆点到集合中
			// Dot 0 starts focused in the solid colour. The others use the same colour with alpha
			// 0x4D (about 30%).
			if (i == 0) {
				dots.get(i).setImageResource(R.drawable.page_focused11);
				dots.get(i).setColorFilter(ContextCompat.getColor(this,R.color.color_fe3b36));
			} else {
				dots.get(i).setImageResource(R.drawable.page_unfocused11);
				dots.get(i).setColorFilter(Color.parseColor("#4Dfe3b36"));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			group.addView(imageView, lp);
		}

		tips = new ArrayList<RelativeLayout>();
		for (int i = 0; i < imaIdArray.length; i++) {
			RelativeLayout relative = new RelativeLayout(this);
			relative.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The field is reused here, so only the final page's image stays reachable after the
			// loop.
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(imaIdArray[i]);
			relative.addView(imageView);
			tips.add(relative);
		}
		
		welcome_vvp.setAdapter(new ViewPagerAadapter(tips));
		welcome_vvp.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int selectItems) {
		// Index 3 is the last of four pages. Tapping that page's image also goes home, and the
		// listener is reset each time the page is selected.
		if (selectItems == 3) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoHomePage();
				}
			});
		}
		// The last page swaps the dot row for the enter button, and any other page swaps them
		// back.
		if (selectItems == 3) {
			group.setVisibility(View.GONE);
			welcome_in.setVisibility(View.VISIBLE);
		} else {
			group.setVisibility(View.VISIBLE);
			welcome_in.setVisibility(View.GONE);
		}
		setImageBackground(selectItems);
	}

	/**
	 * 设置ViewPager滑动时被选中的圆点改变
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// The modulo keeps the index inside the dot list. With 4 dots, a selection of 5 would
		// focus dot 1.
		int dotIndex = selectItems % dots.size();
		for (int i = 0; i < dots.size(); i++) {
			if (i == dotIndex) {
				dots.get(i).setImageResource(R.drawable.page_focused11);
				dots.get(i).setColorFilter(ContextCompat.getColor(this,R.color.color_fe3b36));
			} else {
				dots.get(i).setImageResource(R.drawable.page_unfocused11);
				dots.get(i).setColorFilter(Color.parseColor("#4Dfe3b36"));
			}
		}
	}
    
    /**
     * 跳转到首页
     */
	private void gotoHomePage() {
		startActivity(new Intent(WelcomeActivity.this,HomeActivity.class));
		// Finishing removes the welcome screen, so Back from the home page does not return here.
		finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
