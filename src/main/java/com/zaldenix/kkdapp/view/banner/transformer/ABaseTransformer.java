package com.zaldenix.kkdapp.view.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner page transformers. Before the subclass's onTransform, each page is reset:
 * no rotation or scale, pivot and translation cleared, and pages more than one step away hidden.
 * Unless paging is enabled, the page is also shifted back by its offset, so the transformer alone
 * decides where it shows.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	/**
	 * @param page     the page
	 * @param position its offset from the current page: 0 shown, -1 one page left, 1 one page right
	 */
	protected abstract void onTransform(View page, float position);

	@Override
	public void transformPage(View page, float position) {
		onPreTransform(page, position);
		onTransform(page, position);
	}

	/** True to hide pages that are a full page or more away. */
	protected boolean hideOffscreenPages() {
		return true;
	}

	/** True when the pages should keep sliding with the pager. */
	protected boolean isPagingEnabled() {
		return false;
	}

	protected void onPreTransform(View page, float position) {
		final float width = page.getWidth();
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
		if (hideOffscreenPages()) {
			page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
		} else {
			page.setAlpha(1f);
		}
	}
}
