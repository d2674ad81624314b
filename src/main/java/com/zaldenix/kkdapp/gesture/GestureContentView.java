package com.zaldenix.kkdapp.gesture;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Square holder of the pattern pad. It is as wide as the space it gets and as high as it is wide;
 * setParentView puts it into the screen's container.
 */
public class GestureContentView extends ViewGroup {

	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify true to check the drawing against passWord, false to report each new code
	 * @param passWord the stored code (used only when verifying)
	 * @param callBack receives the results
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(gestureDrawline);
	}

	/** Adds this pad to the given container. */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int side = width;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height < side) {
			side = height;
		}
		int childSpec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
		gestureDrawline.measure(childSpec, childSpec);
		setMeasuredDimension(width, side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Centred horizontally.
		int side = gestureDrawline.getMeasuredWidth();
		int left = (r - l - side) / 2;
		gestureDrawline.layout(left, 0, left + side, side);
	}

	/** Clears the drawn pattern after delayTime milliseconds. */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}

	/** Drops a pending clear when the screen goes away. */
	public void reCycle() {
		gestureDrawline.reCycle();
	}
}
