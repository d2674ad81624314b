package com.zaldenix.kkdapp.view.hight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: a dark mask laid over the anchor view with holes over the highlighted views,
 * each with a decoration layout (the guide picture) placed where its OnPosCallback says. A tap
 * anywhere on the mask calls the click callback (which usually calls remove()).
 */
public class HighLight {

	/** Where a decoration layout goes, as margins inside the anchor; unset (-1) margins are ignored. */
	public static class MarginInfo {
		public float topMargin = -1;
		public float leftMargin = -1;
		public float rightMargin = -1;
		public float bottomMargin = -1;
	}

	public interface OnPosCallback {
		/**
		 * @param rightMargin  distance from the highlighted view's right edge to the anchor's
		 * @param bottomMargin distance from its bottom edge to the anchor's
		 * @param rectF        the highlighted view's bounds in the anchor
		 * @param marginInfo   to be filled with the decoration's margins
		 */
		void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
	}

	public interface OnClickCallback {
		void onClick();
	}

	/** One highlighted view and its decoration. */
	static class ViewPosInfo {
		int viewId;
		int decorLayoutId;
		OnPosCallback onPosCallback;
		/** Radius of the hole: of the circle, or of the corners of the rectangle. */
		float radius;
		boolean isCircle;
		RectF rectF = new RectF();
		MarginInfo marginInfo = new MarginInfo();
		View decorView;
	}

	private final Context mContext;
	private View mAnchor;
	private final List<ViewPosInfo> mViewRects = new ArrayList<ViewPosInfo>();
	private OnClickCallback clickCallback;
	private HightLightView mHightLightView;
	private int maskColor = 0xCC000000;

	public HighLight(Context context) {
		mContext = context;
	}

	/** The view the mask covers; it must be a ViewGroup. */
	public HighLight anchor(View anchor) {
		mAnchor = anchor;
		return this;
	}

	/**
	 * Highlights the anchor's child with id viewId and shows decorLayoutId beside it.
	 *
	 * @param radius   hole radius: the circle's, or the rounded rectangle's corner radius
	 * @param isCircle true for a circular hole around the view's centre, false for its rectangle
	 */
	public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, float radius,
			boolean isCircle) {
		ViewPosInfo info = new ViewPosInfo();
		info.viewId = viewId;
		info.decorLayoutId = decorLayoutId;
		info.onPosCallback = onPosCallback;
		info.radius = radius;
		info.isCircle = isCircle;
		mViewRects.add(info);
		return this;
	}

	public HighLight setClickCallback(OnClickCallback clickCallback) {
		this.clickCallback = clickCallback;
		return this;
	}

	/** Lays the mask over the anchor. */
	public void show() {
		if (mHightLightView != null) {
			return;
		}
		mHightLightView = new HightLightView(mContext);
		for (ViewPosInfo info : mViewRects) {
			if (info.decorLayoutId != 0) {
				info.decorView = LayoutInflater.from(mContext).inflate(info.decorLayoutId, mHightLightView, false);
				mHightLightView.addView(info.decorView);
			}
		}
		mHightLightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickCallback != null) {
					clickCallback.onClick();
				}
			}
		});
		((ViewGroup) mAnchor).addView(mHightLightView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Takes the mask away. */
	public void remove() {
		if (mHightLightView == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) mHightLightView.getParent();
		if (parent != null) {
			parent.removeView(mHightLightView);
		}
		mHightLightView = null;
	}

	/** Bounds of the view in the anchor's coordinates. */
	private void locate(ViewPosInfo info) {
		View view = mAnchor.findViewById(info.viewId);
		if (view == null) {
			info.rectF.setEmpty();
			return;
		}
		int[] anchorLoc = new int[2];
		int[] viewLoc = new int[2];
		mAnchor.getLocationInWindow(anchorLoc);
		view.getLocationInWindow(viewLoc);
		float left = viewLoc[0] - anchorLoc[0];
		float top = viewLoc[1] - anchorLoc[1];
		info.rectF.set(left, top, left + view.getWidth(), top + view.getHeight());
	}

	/** The mask: draws the dark layer with holes and places the decorations by their margins. */
	private class HightLightView extends ViewGroup {

		private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Bitmap maskBitmap;

		HightLightView(Context context) {
			super(context);
			setWillNotDraw(false);
			eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(w, h);
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				LayoutParams lp = child.getLayoutParams();
				child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), 0, lp.width),
						lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : spec);
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			int h = b - t;
			for (ViewPosInfo info : mViewRects) {
				locate(info);
				info.marginInfo = new MarginInfo();
				if (info.onPosCallback != null) {
					info.onPosCallback.getPos(w - info.rectF.right, h - info.rectF.bottom, info.rectF, info.marginInfo);
				}
				View decor = info.decorView;
				if (decor == null) {
					continue;
				}
				int cw = decor.getMeasuredWidth();
				int ch = decor.getMeasuredHeight();
				MarginInfo m = info.marginInfo;
				int left = m.leftMargin >= 0 ? (int) m.leftMargin
						: m.rightMargin >= 0 ? (int) (w - m.rightMargin - cw) : 0;
				int top = m.topMargin >= 0 ? (int) m.topMargin
						: m.bottomMargin >= 0 ? (int) (h - m.bottomMargin - ch) : 0;
				decor.layout(left, top, left + cw, top + ch);
			}
			buildMask(w, h);
		}

		private void buildMask(int w, int h) {
			if (w <= 0 || h <= 0) {
				return;
			}
			if (maskBitmap == null || maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
				maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			maskBitmap.eraseColor(Color.TRANSPARENT);
			Canvas canvas = new Canvas(maskBitmap);
			canvas.drawColor(maskColor);
			for (ViewPosInfo info : mViewRects) {
				if (info.rectF.isEmpty()) {
					continue;
				}
				if (info.isCircle) {
					canvas.drawCircle(info.rectF.centerX(), info.rectF.centerY(), info.radius, eraser);
				} else {
					canvas.drawRoundRect(info.rectF, info.radius, info.radius, eraser);
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (maskBitmap != null) {
				canvas.drawBitmap(maskBitmap, 0, 0, null);
			}
		}
	}
}
