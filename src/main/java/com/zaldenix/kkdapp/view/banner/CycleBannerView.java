/*
 * Builds a looping image carousel. Settings come from the KBanner attributes in the constructor
 * and from the chained setters. start(), or update, must run after setImages and setImageLoader,
 * because it builds the pages, the dots and the adapter from them. toRealPosition maps pager
 * positions to items. onPageSelected keeps currentItem and the dots in step, and
 * onPageScrollStateChanged swaps a copy page for its real page. A Handler runnable moves to
 * currentItem + 1 while auto play is on; touches pause it, and detaching from the window removes
 * it.
 */
package com.zaldenix.kkdapp.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.view.banner.listener.OnBannerClickListener;
import com.zaldenix.kkdapp.view.banner.loader.ImageLoaderInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Endless picture banner on a ViewPager (layout banner): one page per item of setImages, shown by
 * the image loader, with a row of indicator dots, and, when auto play is on, turning to the next
 * page every delay_time ms (a touch pauses it). With more than one item, the pager holds a copy of
 * the last item before the first and of the first after the last, and jumps over the copies when
 * a scroll settles, so paging never ends. The page change listener gets the pager's own positions
 * (1 to n for the items); the click listener gets the item's index (0 to n - 1).
 */
public class CycleBannerView extends FrameLayout implements OnPageChangeListener {

	/**
	 * The image_scale_type attribute indexes this array, so the order maps attribute values to
	 * scale types; the default, 1, gives CENTER_CROP.
	 */
	private static final ImageView.ScaleType[] SCALE_TYPES = { ImageView.ScaleType.CENTER,
			ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_CENTER,
			ImageView.ScaleType.FIT_END, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_XY,
			ImageView.ScaleType.MATRIX };

	/**
	 * delayTime is the wait in ms between automatic turns; scrollTime is how long each turn
	 * animates, applied through FixedScroller.
	 */
	private int delayTime;
	private int scrollTime;
	private boolean isAutoPlay;
	private int indicatorWidth;
	private int indicatorHeight;
	private int indicatorMargin;
	private int indicatorSelectedResId;
	private int indicatorUnselectedResId;
	private int scaleType;

	/**
	 * imageUrls holds one entry per item, imageViews holds one view per pager page including the
	 * two copies, and indicatorImages holds one dot per item.
	 */
	private final List<Object> imageUrls = new ArrayList<Object>();
	private final List<View> imageViews = new ArrayList<View>();
	private final List<ImageView> indicatorImages = new ArrayList<ImageView>();
	private int count;
	/**
	 * The pager position last selected, copies included; the runnable and the settle jump both
	 * read it.
	 */
	private int currentItem;

	private ViewPager viewPager;
	private LinearLayout indicator;
	private ImageLoaderInterface imageLoader;
	private OnBannerClickListener bannerClickListener;
	private OnPageChangeListener mOnPageChangeListener;
	private final Handler handler = new Handler();

	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every delayTime; the page change it starts updates currentItem
			// through onPageSelected, so the next run moves on from the new page. If auto play is
			// switched off, the chain ends at the next run.
			if (count > 1 && isAutoPlay) {
				viewPager.setCurrentItem(currentItem + 1);
				handler.postDelayed(task, delayTime);
			}
		}
	};

	public CycleBannerView(Context context) {
		this(context, null);
	}

	public CycleBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CycleBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Without attributes the banner uses a 3000 ms delay, an 800 ms scroll, auto play on, and
		// 6 x 6 dp dots with 4 dp margins.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KBanner);
		delayTime = a.getInt(R.styleable.KBanner_delay_time, 3000);
		scrollTime = a.getInt(R.styleable.KBanner_scroll_time, 800);
		isAutoPlay = a.getBoolean(R.styleable.KBanner_is_auto_play, true);
		indicatorWidth = a.getDimensionPixelSize(R.styleable.KBanner_indicator_width, (int) (6 * density));
		indicatorHeight = a.getDimensionPixelSize(R.styleable.KBanner_indicator_height, (int) (6 * density));
		indicatorMargin = a.getDimensionPixelSize(R.styleable.KBanner_indicator_margin, (int) (4 * density));
		indicatorSelectedResId = a.getResourceId(R.styleable.KBanner_indicator_drawable_selected,
				R.drawable.banner_indicator_selected);
		indicatorUnselectedResId = a.getResourceId(R.styleable.KBanner_indicator_drawable_unselected,
				R.drawable.banner_indicator_unselected);
		scaleType = a.getInt(R.styleable.KBanner_image_scale_type, 1);
		a.recycle();

		// The inflated layout must contain bannerViewPager and circleIndicator, or the casts and
		// listener setup that follow fail.
		LayoutInflater.from(context).inflate(R.layout.banner, this, true);
		viewPager = (ViewPager) findViewById(R.id.bannerViewPager);
		indicator = (LinearLayout) findViewById(R.id.circleIndicator);
		viewPager.addOnPageChangeListener(this);
		setScrollTime(context);
	}

	/** Makes the pager's page turns take scrollTime ms. */
	private void setScrollTime(Context context) {
		try {
			// Reflection swaps the pager's private mScroller; if that fails, the exception is
			// printed and the pager keeps its own speed.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new FixedScroller(context, scrollTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The items to show; each is handed to the image loader. Takes a copy of the list. */
	public CycleBannerView setImages(List<?> images) {
		imageUrls.clear();
		if (images != null) {
			imageUrls.addAll(images);
		}
		count = imageUrls.size();
		return this;
	}

	public CycleBannerView setImageLoader(ImageLoaderInterface imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public CycleBannerView isAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
		return this;
	}

	/** Page animation, e.g. Transformer.ZoomOutSlide. */
	public CycleBannerView setBannerAnimation(Class<? extends PageTransformer> transformer) {
		try {
			// The class needs a public no-argument constructor; if creating it fails, the
			// exception is printed and the current animation stays.
			viewPager.setPageTransformer(true, transformer.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public CycleBannerView setOnBannerClickListener(OnBannerClickListener listener) {
		this.bannerClickListener = listener;
		return this;
	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		mOnPageChangeListener = onPageChangeListener;
	}

	/** Builds the pages and dots from the items and starts auto play. */
	public CycleBannerView start() {
		// The timer is stopped first so no pending turn reaches the new adapter. The pages are
		// built before the adapter is set, because the adapter reads imageViews. With copies
		// present, the first real item sits at position 1.
		stopAutoPlay();
		createImageViews();
		createIndicator();
		currentItem = count > 1 ? 1 : 0;
		viewPager.setAdapter(new BannerPagerAdapter());
		viewPager.setCurrentItem(currentItem, false);
		selectIndicator(0);
		startAutoPlay();
		return this;
	}

	/** Shows new items (a copy of the list is taken) and starts again from the first one. */
	public void update(List<?> images) {
		setImages(images);
		start();
	}

	public void startAutoPlay() {
		// Removing before posting leaves at most one pending turn, even when this runs on every
		// touch release.
		handler.removeCallbacks(task);
		if (isAutoPlay && count > 1) {
			handler.postDelayed(task, delayTime);
		}
	}

	public void stopAutoPlay() {
		handler.removeCallbacks(task);
	}

	private void createImageViews() {
		imageViews.clear();
		// With 3 items there are 5 pages, showing items 2, 0, 1, 2, 0. A single item gets one page
		// without copies, and no items gives no pages.
		int pages = count > 1 ? count + 2 : count;
		for (int i = 0; i < pages; i++) {
			Object url = imageUrls.get(count > 1 ? toRealPosition(i) : i);
			View view = null;
			// The loader may supply its own view; otherwise a plain ImageView is used. Only
			// ImageViews get the scale type, and without a loader nothing is displayed.
			if (imageLoader != null) {
				view = imageLoader.createImageView(getContext());
			}
			if (view == null) {
				view = new ImageView(getContext());
			}
			if (view instanceof ImageView) {
				((ImageView) view).setScaleType(SCALE_TYPES[scaleType]);
			}
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), url, view);
			}
			imageViews.add(view);
		}
	}

	private void createIndicator() {
		indicatorImages.clear();
		indicator.removeAllViews();
		// With fewer than two items there is nothing to page, so the dot row is hidden.
		if (count <= 1) {
			indicator.setVisibility(View.GONE);
			return;
		}
		indicator.setVisibility(View.VISIBLE);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
			params.leftMargin = indicatorMargin;
			params.rightMargin = indicatorMargin;
			dot.setImageResource(indicatorUnselectedResId);
			indicator.addView(dot, params);
			indicatorImages.add(dot);
		}
	}

	private void selectIndicator(int realPosition) {
		for (int i = 0; i < indicatorImages.size(); i++) {
			indicatorImages.get(i).setImageResource(i == realPosition ? indicatorSelectedResId
					: indicatorUnselectedResId);
		}
	}

	/** Item index shown on pager position; position 0 is the last item, count + 1 the first. */
	private int toRealPosition(int position) {
		if (count <= 1) {
			return 0;
		}
		// Java's % keeps the sign of the left operand: position 0 gives -1 % 3 = -1, corrected to
		// 2, and position 4 gives 3 % 3 = 0.
		int real = (position - 1) % count;
		return real < 0 ? real + count : real;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatchTouchEvent sees each event before the pager does, so a drag also pauses play.
		// Lifting the finger restarts the full delay.
		if (isAutoPlay) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				stopAutoPlay();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_OUTSIDE) {
				startAutoPlay();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending turn so the handler stops paging a view that is no longer shown.
		stopAutoPlay();
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		selectIndicator(toRealPosition(position));
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
			// Settled on a copy: jump to the page of the same item.
			if (currentItem == 0) {
				// With 3 items, settling on position 0 jumps to 3 and settling on 4 jumps to 1,
				// the pages showing the same items. The jump is made without animation and only
				// once the pager is idle.
				viewPager.setCurrentItem(count, false);
			} else if (currentItem == count + 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count includes the copies, because imageViews holds every page.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = imageViews.get(position);
			// Each page view is created once in createImageViews and reused: it is added here and
			// removed in destroyItem. isViewFromObject compares identity because this method
			// returns the view itself.
			container.addView(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bannerClickListener != null) {
						// The captured pager position is mapped back, so a copy page reports the
						// item it shows.
						bannerClickListener.OnBannerClick(toRealPosition(position));
					}
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** Scroller whose scrolls always take the banner's scroll time. */
	private static class FixedScroller extends Scroller {
		private final int duration;

		FixedScroller(Context context, int duration) {
			super(context, new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					// Decelerating, like the pager's own interpolator.
					t -= 1.0f;
					// Computes (t - 1)^5 + 1: at t = 0.5 the scroll is already 0.96875 of the way.
					return t * t * t * t * t + 1.0f;
				}
			});
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Both overloads ignore the requested duration, so every scroll the pager starts takes
			// scrollTime.
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}
}
