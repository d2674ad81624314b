/*
 * Scales and fades pages near the centre during a swipe. Because isPagingEnabled is true, the base
 * class leaves the pages where the pager puts them, and only the nudge set here is added.
 */
package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

public class ZoomOutSlideTransformer extends ABaseTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	protected void onTransform(View view, float position) {
		if (position >= -1 && position <= 1) {
			// Neighbouring pages shrink to 85% and fade to half while sliding, pulled towards the
			// centre by the margin the shrinking frees.
			final float height = view.getHeight();
			final float width = view.getWidth();
			// At position 0.1 the scale is 0.9; from 0.15 outward it stays 0.85.
			final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			final float vertMargin = height * (1 - scaleFactor) / 2;
			final float horzMargin = width * (1 - scaleFactor) / 2;

			view.setPivotY(0.5f * height);
			view.setPivotX(0.5f * width);

			if (position < 0) {
				// A page on the left moves right and a page on the right moves left, by the
				// horizontal margin minus half the vertical one.
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);

			// Maps scale 0.85 to 1 onto alpha 0.5 to 1: a scale of 0.9 gives 0.5 + 0.05 / 0.15 ×
			// 0.5 ≈ 0.67.
			view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
		}
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}
}
