/*
 * A banner carousel: a ViewFlipper of image views with a row of indicator dots, both kept the same
 * length as the list given to setImgSources. A java.util.Timer started during construction runs
 * RecordTimeTask every PERIOD ms on its own thread. The task posts a message to TimerHandler,
 * which calls toRight or toLeft on the thread that built the view, repeating the direction of the
 * last flip. Flings of more than 120 px also flip, and a single tap opens the shown item's url in
 * KKDWebActivity. dispatchTouchEvent keeps ancestors from intercepting mostly horizontal moves,
 * and recycle stops the timer.
 */
package com.zaldenix.kkdapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class CycleBannerView extends RelativeLayout implements GestureDetector.OnGestureListener
{
	private Context mContext;

	private ViewFlipper mViewFlipper;
	private LinearLayout mDotLine;
	private GestureDetector detector;
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	/**
	 * Direction of the last flip: true after toRight and false after toLeft. Timer ticks repeat
	 * it, so auto-play follows the user's last swipe direction.
	 */
	boolean mLeftOrRight = true;
	public ImageView safe_img;

	/**
	 * Items from setImgSources, where index i matches flipper child i and dot i. It is null until
	 * set.
	 */
	private ArrayList<HomeRecommend> mImgList;

	/**
	 * One ImageView per item, in the same order as the flipper's children; notifyDataSetChanged
	 * reuses these views across updates.
	 */
	private ArrayList<ImageView> mImgViewList = new ArrayList<ImageView>();
	private List<ImageView> dots = new ArrayList<>();

	// Banner flips every 5 seconds
	public static final int PERIOD = 5000;
	/**
	 * What codes for messages sent from the timer thread to TimerHandler; the handler acts on
	 * RECORD_TIMER.
	 */
	private static final int RECORD_TIMER = 8112;
	private static final int RECORD_DONE = 8113;

	/**
	 * Tick counter, reset by startFlipBanner and incremented on the timer thread; it is sent as
	 * each message's obj.
	 */
	private int mRecordTime = 0;
	/**
	 * Checked by every timer tick before posting; startFlipBanner sets it to true.
	 */
	private boolean isRecoding = false;
	private Timer mTimer = new Timer();
	private TimerTask mTimerTask = null;
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread constructing the
	 * view. It holds the view only through a weak reference.
	 */
	public TimerHandler mTimerHandler = new TimerHandler(this);

	public CycleBannerView(Context context)
	{
		super(context);
		init(context);
	}

	public CycleBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CycleBannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The null check means the task is scheduled only once per Timer. It runs with no initial
	 * delay and then every PERIOD ms, so the first tick fires right away.
	 */
	private void startFlipBanner()
	{
		mRecordTime = 0;
		if (mTimerTask == null)
		{
			mTimerTask = new RecordTimeTask();
			mTimer.schedule(mTimerTask, 0, PERIOD);
		}
		isRecoding = true;
	}

	protected boolean onStarting = false;
	/**
	 * Movement between the last two touch events on each axis, plus the previous position;
	 * dispatchTouchEvent maintains these values.
	 */
	private float dertaY = 0;
	private float lastY = 0; // last Y position
	private float dertaX = 0;
	private float lastX = 0; // last X position

	private void init(Context context)
	{
		mContext = context;

		// The layout is inflated without a parent and then added with MATCH_PARENT params, so the
		// content fills this view.
		View mContentView = inflate(mContext, R.layout.cycle_banner_layout, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mContentView, params);

		// These lookups find children only because the inflated layout was added as a child just
		// above.
		safe_img=(ImageView) findViewById(R.id.safe_img);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		mDotLine = (LinearLayout) findViewById(R.id.dot_line);

		// This view is the gesture listener, so onFling and onSingleTapUp below receive the
		// detected gestures.
		detector = new GestureDetector(this);
		leftInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
		
		// Auto-flip starts as soon as the view is built, before any images are set.
		startFlipBanner();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every event goes to the detector, and returning true consumes it. This view therefore
		// keeps the whole gesture even though onDown returns false.
		detector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean result = false;
		// e1 is the down event. A leftward drag of more than 120 px shows the next item, and a
		// rightward one shows the previous item; velocity is ignored. For example, down at x=400
		// and up at x=250 gives 150 > 120, so toRight runs.
		if ((e1.getX() - e2.getX()) > 120)
		{
			toRight();
			result = true;
		} else if ((e1.getX() - e2.getX()) < -120)
		{
			toLeft();
			result = true;
		}
		return result;
	}
	
	/**
	 * Sets the left animations and unhighlights the current dot. It then advances the flipper,
	 * which wraps from the last child to the first, and highlights the dot at the new index. The
	 * size checks skip dot updates when there are fewer dots than children.
	 */
	public void toRight()
	{
		mViewFlipper.setInAnimation(leftInAnimation);
		mViewFlipper.setOutAnimation(leftOutAnimation);
		int position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position)
		{
			dots.get(position).setBackgroundResource(R.drawable.page_unfocused);
		}
		mViewFlipper.showNext();
		position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position)
		{
			dots.get(position).setBackgroundResource(R.drawable.page_focused);
		}
		
		mLeftOrRight = true;
	}

	/**
	 * Mirror of toRight using the right animations; showPrevious wraps from the first child to the
	 * last.
	 */
	public void toLeft()
	{
		mViewFlipper.setInAnimation(rightInAnimation);
		mViewFlipper.setOutAnimation(rightOutAnimation);
		int position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position)
		{
			dots.get(position).setBackgroundResource(R.drawable.page_unfocused);
		}

		mViewFlipper.showPrevious();
		position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position)
		{
			dots.get(position).setBackgroundResource(R.drawable.page_focused);
		}
		
		mLeftOrRight = false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// If mImgList is null or shorter than the shown index, the get throws. The catch below
		// absorbs it, so the tap does nothing.
		int position = mViewFlipper.getDisplayedChild();
		try
		{
			String url = mImgList.get(position).getUrl();
			if (!(TextUtils.isEmpty(url))) {
				// The event name uses a 1-based position, so child 0 logs "Regular_Banner_1".
				SystemUtils.onEvent("Regular_Banner_" + (position+1), 1);
				Intent intent = new Intent(mContext, KKDWebActivity.class);
				intent.putExtra("useTitleName", true);
				intent.putExtra("titleName", mImgList.get(position).getTitle());
				intent.putExtra("desc", mImgList.get(position).getDesc());
				intent.putExtra("url", url);
				intent.putExtra("shareUrl", mImgList.get(position).getShareUrl());
				mContext.startActivity(intent);
			}
		} catch (Exception e2)
		{
			e2.printStackTrace();
		}

		return false;
	}

	/**
	 * Call this when the view is discarded. It cancels the Timer thread and its task so no further
	 * ticks are posted, and sets both fields to null.
	 */
	public void recycle()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it appear only after another
	 * notifyDataSetChanged.
	 */
	public void setImgSources(ArrayList<HomeRecommend> nImgList)
	{
		mImgList = nImgList;
		notifyDataSetChanged();
	}

	/**
	 * Syncs the banner images and indicator dots with the current image list.
	 */
	public void notifyDataSetChanged()
	{
		// A null or empty list removes every image view and dot, from both the layout and the
		// tracking lists.
		if (mImgList == null || mImgList.size() <= 0)
		{
			mViewFlipper.removeAllViews();
			mImgViewList.clear();
			for (ImageView dot : dots)
			{
				mDotLine.removeView(dot);
			}
			dots.clear();
			return;
		} else
		{
			// Images: add missing views
			while (mImgViewList.size() < mImgList.size())
			{
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(R.drawable.home_ad);
				mImgViewList.add(imageView);
				mViewFlipper.addView(imageView);
			}
			// Images: remove surplus views
			while (mImgViewList.size() > mImgList.size())
			{
				mViewFlipper.removeView(mImgViewList.get(mImgViewList.size() - 1));
				mImgViewList.remove(mImgViewList.size() - 1);
			}
			// Dots: add missing indicators
			while (dots.size() < mImgList.size())
			{
				ImageView imageView_dot = new ImageView(mContext);
				imageView_dot.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				// Each dot gets 10 px of margin on each side inside the dot row.
				layoutParams.leftMargin = 10;
				layoutParams.rightMargin = 10;
				// Only the dot created while the dot list is empty starts focused; every later dot
				// starts unfocused.
				if (dots.size() == 0)
				{
					imageView_dot.setBackgroundResource(R.drawable.page_focused);
				} else
				{
					imageView_dot.setBackgroundResource(R.drawable.page_unfocused);
				}
				dots.add(imageView_dot);
				mDotLine.addView(imageView_dot, layoutParams);
			}
			// Dots: remove surplus indicators
			while (dots.size() > mImgList.size())
			{
				mDotLine.removeView(dots.get(dots.size() - 1));
				dots.remove(dots.size() - 1);
			}
			// Each image is reset to the placeholder and then loaded through ImageLoader from item
			// i's image URL, with home_ad as the default image.
			for (int i = 0; i < mImgViewList.size(); ++i)
			{

				ImageView imageView = mImgViewList.get(i);
				imageView.setImageResource(R.drawable.home_ad);
				ImageLoader.getInstance().displayImage(mImgList.get(i).getImage(), imageView, ImageUtils.defaultImage(R.drawable.home_ad));
			}
		}
	}

	/**
	 * A static class that holds the view weakly, so queued messages do not keep a discarded view
	 * alive. A tick that arrives after the view has been collected is dropped.
	 */
	public static class TimerHandler extends Handler
	{

		WeakReference<CycleBannerView> reference;

		public TimerHandler(CycleBannerView bannerView)
		{
			reference = new WeakReference<CycleBannerView>(bannerView);
		}

		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			// Each tick flips one step in the direction recorded by mLeftOrRight.
			case RECORD_TIMER:
				if (null != reference && null != reference.get())
				{
					if(reference.get().mLeftOrRight)
					{
						reference.get().toRight();
					}
					else
					{
						reference.get().toLeft();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * ACTION_DOWN resets the deltas and records the position; ACTION_MOVE takes the distance since
	 * the previous event. When horizontal movement outweighs vertical, every ancestor up the chain
	 * is told not to intercept, so a scrolling parent cannot take a sideways swipe. For example,
	 * dx=8 and dy=3 disables interception, while dx=2 and dy=5 does not.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dertaY = 0;
			lastY = ev.getY();
			dertaX = 0;
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			dertaY = ev.getY() - lastY;
			dertaX = ev.getX() - lastX;

			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}

		if (Math.abs(dertaX) > Math.abs(dertaY)) {
			// Horizontal swipe: keep all parents from intercepting the gesture
			ViewParent mParent = this.getParent();
			if (mParent != null) {
				while (mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(true);
					mParent = mParent.getParent();
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}
	

	/**
	 * Runs on the Timer's own thread, so it only builds a Message and sends it; the flip itself
	 * runs in TimerHandler on the handler's thread.
	 */
	private class RecordTimeTask extends TimerTask
	{
		@Override
		public void run()
		{
			if (isRecoding)
			{
				mRecordTime += 1;
				Message message = new Message();
				message.what = RECORD_TIMER;
				message.obj = mRecordTime;
				mTimerHandler.sendMessage(message);
			}
		}
	};
}
