/*
 * Builds one dialog page per image URL: a fixed-size card centered in a full-size layout, with the
 * image stretched over the card and a caption placed over its lower part. The image is fetched
 * through ImageLoader, and the caption text is set only from the load-complete callback. Clicking
 * the card cancels the dialog that was passed in, if there is one. Each page is created fresh in
 * instantiateItem, and the outer layout serves as both the page view and its key object, which
 * destroyItem removes again.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 标签大图弹框的ViewPager适配器：每页一张网络图片，图片加载完成后在图上显示对应说明文字，
 * 点击图片关闭弹框
 */
public class IconImagePagerAdapter extends PagerAdapter {

	private Context context;
	private String[] imageUrls;
	/**
	 * Matched to imageUrls by index. It may be null or shorter than imageUrls; pages without a
	 * matching entry get an empty caption.
	 */
	private String[] texts;
	/**
	 * Cancelled when a card is clicked; if null, clicks do nothing.
	 */
	private Dialog dialog;

	public IconImagePagerAdapter(Context context, String[] imageUrls, String[] texts, Dialog dialog) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.texts = texts;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// The page count follows imageUrls alone; a null array gives zero pages.
		return imageUrls == null ? 0 : imageUrls.length;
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
	public Object instantiateItem(ViewGroup container, int position) {
		// This outer layout is the object returned to the pager and later removed in destroyItem.
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Same card size as the characteristic dialog: 244 x 275 dp, caption 170 dp from the top.
		RelativeLayout card = new RelativeLayout(context);
		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
				SystemUtils.dip2px(context, 244.0F), SystemUtils.dip2px(context, 275.0F));
		cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		card.setLayoutParams(cardParams);

		ImageView img = new ImageView(context);
		img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches the image to the card's 244 x 275 dp box whatever its aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		card.addView(img);

		final TextView text = new TextView(context);
		text.setTextColor(Color.parseColor("#505050"));
		text.setTextSize(12.0F);
		text.setGravity(Gravity.CENTER);
		// 204 dp of width plus 20 dp margins on each side adds up to the 244 dp card width.
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				SystemUtils.dip2px(context, 204.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = SystemUtils.dip2px(context, 20.0F);
		textParams.rightMargin = SystemUtils.dip2px(context, 20.0F);
		textParams.topMargin = SystemUtils.dip2px(context, 170.0F);
		text.setLayoutParams(textParams);
		card.addView(text);

		// Worked out before the load starts so the callback only sets a final string. For example,
		// with 3 URLs and 2 texts, page 2 gets "".
		final String caption = (texts != null && position < texts.length) ? texts[position] : "";
		// 图片加载完成后再显示文字
		ImageLoader.getInstance().displayImage(imageUrls[position], img, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			// The only callback that acts; if the load fails or is cancelled, the caption stays
			// blank.
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				text.setText(caption);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// The listener sits on the card, so taps on the empty area around it do not close the
		// dialog.
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});

		layout.addView(card);
		container.addView(layout);
		return layout;
	}
}
