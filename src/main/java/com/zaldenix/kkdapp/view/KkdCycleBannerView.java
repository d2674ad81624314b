/*
 * Auto-rotating, swipeable image banner built on a ViewFlipper, with a row of indicator dots. A
 * java.util.Timer ticks every PERIOD ms on a background thread, and RecordTimeTask posts a message
 * to TimerHandler. TimerHandler then runs toRight or toLeft on its own thread, in the direction of
 * the last flip, so manual swipes detected in onFling also steer the automatic rotation.
 * setImgSources and notifyDataSetChanged keep the flipper children and dots in step with the data
 * list. toRight and toLeft move the focused dot and report the new index to the
 * OnGetTheCurrentLocatio callback, and recycle cancels the timer and its task.
 */
package com.zaldenix.kkdapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环广告banner View
 */
@SuppressLint("ClickableViewAccessibility")
public class KkdCycleBannerView extends RelativeLayout implements GestureDetector.OnGestureListener {
	/**
	 * Interval in milliseconds between automatic flips; it is also the timer's period, and the
	 * first tick is scheduled with no delay.
	 */
	public static final int PERIOD = 5000;
	/**
	 * Message code that TimerHandler reacts to by flipping one image.
	 */
	private static final int RECORD_TIMER = 8112;
	private static final int RECORD_DONE = 8113;
	
	public ImageView safe_img;
	
	private ViewFlipper mViewFlipper;
	private LinearLayout mDotLine;
	
	private Context mContext;
	private GestureDetector detector;
	private Animation leftInAnimation;     
	private Animation leftOutAnimation;    
	private Animation rightInAnimation;    
	private Animation rightOutAnimation;  
	
	/**
	 * True means the next automatic flip shows the next image, false the previous one; each
	 * toRight or toLeft call sets it, so a rightward swipe makes the timer run backwards.
	 */
	boolean mLeftOrRight = true;
	
	/**
	 * One ImageView per data item, in the same order as mImgList and as the flipper's children, so
	 * index i in each refers to the same item.
	 */
	private ArrayList<ImageView> mImgViewList = new ArrayList<ImageView>();
	/**
	 * Indicator dots, index-aligned with the flipper's children so getDisplayedChild() can pick
	 * the dot to highlight.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>();
	private ArrayList<HomeRecommend> mImgList;
	
	private int mRecordTime = 0;
	/**
	 * Checked on the timer thread; ticks that arrive while it is false are dropped without
	 * flipping.
	 */
	private boolean isRecoding = false; // 是否启动计时器

	private Timer mTimer = new Timer();
	private TimerTask mTimerTask = null;
	/**
	 * Built during field initialisation, so it binds to the Looper of the thread creating the
	 * view, normally the UI thread, which is where the flips must run.
	 */
	public TimerHandler mTimerHandler = new TimerHandler(this);
	
	protected boolean onStarting = false;
	
	public KkdCycleBannerView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public KkdCycleBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	public KkdCycleBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private Context context;

    private float dertaY = 0;
    private float lastY = 0;
    private float dertaX = 0;
    private float lastX = 0;
	/**
	 * 开始切换轮播图片
	 */
	private void startFlipBanner() {
		// Resets the tick count and schedules the task only once; repeated calls just re-enable
		// isRecoding, and the first run comes immediately, then every PERIOD ms.
		mRecordTime = 0;
		if (mTimerTask == null) {
			mTimerTask = new RecordTimeTask();
			mTimer.schedule(mTimerTask, 0, PERIOD);
		}

		isRecoding = true;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		// Inflates the banner layout and adds it so it fills this RelativeLayout; safe_img, the
		// flipper and the dot row are looked up from it, so those ids must exist in that layout.
		View mContentView = RelativeLayout.inflate(mContext, R.layout.kkdcycle_banner_layout, null);
		ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(mContentView, params);
		this.safe_img = (ImageView) this.findViewById(R.id.safe_img);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		mDotLine = (LinearLayout) findViewById(R.id.dot_line);

		// The detector is fed from onTouchEvent and calls back into this class's OnGestureListener
		// methods, of which only onFling acts.
		detector = new GestureDetector(this);//声明检测手势的对象
		leftInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_in);//动画在res/anim/目录下定义
		leftOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
		// Rotation starts at construction, before any images have been set.
		startFlipBanner();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the whole gesture, so later MOVE and UP events reach the detector;
		// otherwise onFling would never fire, because no events would follow DOWN.
		detector.onTouchEvent(event);
	    return true;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		// Only horizontal travel counts: a finger moving left more than 120 px (e.g. down at
		// x=400, up at x=250, difference 150) shows the next image, moving right more than 120 px
		// shows the previous one, and anything shorter returns false.
		if (e1.getX() - e2.getX() > 120) {//左移动画
			toRight();
			ret = true;
		} else if (e1.getX() - e2.getX() < -120) {//右移动画
			toLeft();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 向右移动，显示下一图
	 */
	public void toRight() {
		// The animations are set before every flip because toLeft swaps them; the old dot is
		// unfocused before showNext and the new one focused after, with the size checks skipping
		// dots that don't exist. ViewFlipper wraps from the last child back to 0, so the focused
		// dot wraps too.
		mViewFlipper.setInAnimation(leftInAnimation);
		mViewFlipper.setOutAnimation(leftOutAnimation);
			
		int position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position) {	// 修改dot（小圆点）
			dots.get(position).setBackgroundResource(R.drawable.one_page_unfocused);
		}
		mViewFlipper.showNext();
		position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position) {
			dots.get(position).setBackgroundResource(R.drawable.one_page_focused);
		}

		// 记录方向，计时器按此方向继续切换
		mLeftOrRight = true;
		if(callback != null){
			callback.setPosition(position);
		}

	}
	
	/**
	 * 向左移动，显示上一图
	 */
	public void toLeft() {
		// Mirror of toRight using the right-side animations; showPrevious wraps from child 0 to
		// the last child.
		mViewFlipper.setInAnimation(rightInAnimation);
		mViewFlipper.setOutAnimation(rightOutAnimation);
		
		int position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position) {	// 修改dot（小圆点）
			dots.get(position).setBackgroundResource(R.drawable.one_page_unfocused);
		}
		mViewFlipper.showPrevious();
		position = mViewFlipper.getDisplayedChild();
		if (dots != null && dots.size() > position) {
			dots.get(position).setBackgroundResource(R.drawable.one_page_focused);
		}
		// Records the backward direction, so later timer ticks keep going backward until toRight
		// is called.
		mLeftOrRight = false;
		if(callback != null){
			callback.setPosition(position);
		}
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * 轮播图片计时器
	 */
	private class RecordTimeTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it touches no views and only posts a
			// message for the handler's thread.
			if (isRecoding) {
				mRecordTime++;
				Message msg = new Message();
				msg.what = RECORD_TIMER;
				msg.obj = mRecordTime;
				mTimerHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 轮播图片计时器Handler
	 */
	public static class TimerHandler extends Handler {

		/**
		 * A weak reference, so queued messages do not keep a detached banner alive; once the view
		 * is collected, ticks are ignored.
		 */
		WeakReference<KkdCycleBannerView> reference;

		public TimerHandler(KkdCycleBannerView view) {
			reference = new WeakReference<KkdCycleBannerView>(view);
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case RECORD_TIMER:
				// Follows mLeftOrRight so automatic rotation continues in the direction of the
				// last flip.
				if (reference != null && reference.get() != null) {
					// 按上次方向切换图片
					if (reference.get().mLeftOrRight) {
						reference.get().toRight();
					} else {
						reference.get().toLeft();
					}
				}
				break;
			}
		}
	}

	/**
	 * 释放定时器资源
	 */
	public void recycle() {
		// Cancelling the Timer discards its scheduled tasks and ends its thread; both fields are
		// then nulled.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 设置显示图片源
	 * @param nImgList
	 */
	public void setImgSources(ArrayList<HomeRecommend> nImgList) {
		// Stores the caller's list reference; later changes to that list appear only after
		// notifyDataSetChanged runs.
		mImgList = nImgList;
		
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新图片
	 */
	public void notifyDataSetChanged() {
		// Reconciles child views with the data by appending or removing from the end, then rebinds
		// every image from getImageId. E.g. going from 2 items to 4 appends two placeholder images
		// and two unfocused dots, while going from 4 to 2 removes the last two of each; a null or
		// empty list removes all images and dots.
		if (mImgList != null && mImgList.size() > 0) {
			while (mImgViewList.size() < mImgList.size()) {
				ImageView imageView = new ImageView(mContext);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				params.setMargins(SystemUtils.dip2px(context, 100), 0, 0, 0);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(R.drawable.home_ad);
				mImgViewList.add(imageView);
				mViewFlipper.addView(imageView);
			}

			while (mImgViewList.size() > mImgList.size()) {
				mViewFlipper.removeView(mImgViewList.get(mImgViewList.size() - 1));
				mImgViewList.remove(mImgViewList.size() - 1);
			}
			
			while (dots.size() < mImgList.size()) {
				ImageView imageView_dot = new ImageView(mContext);
				imageView_dot.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = SystemUtils.dip2px(context, 6);
				layoutParams.rightMargin = SystemUtils.dip2px(context, 6);
				// Only the very first dot created starts focused, matching the flipper showing
				// child 0 at first.
				if (dots.size() == 0) {
					imageView_dot.setBackgroundResource(R.drawable.one_page_focused);
				} else {
					imageView_dot.setBackgroundResource(R.drawable.one_page_unfocused);
				}
				dots.add(imageView_dot);
				mDotLine.addView(imageView_dot, layoutParams);
			}
			
			while (dots.size() > mImgList.size()) {
				mDotLine.removeView(dots.get(dots.size() - 1));
				dots.remove(dots.size() - 1);
			}

			// Rebinding by index relies on mImgViewList now holding exactly mImgList.size()
			// entries.
			for (int i = 0; i < mImgViewList.size(); ++i) {
				ImageView imageView = mImgViewList.get(i);
				imageView.setImageResource(mImgList.get(i).getImageId());
			}
		} else {
			mViewFlipper.removeAllViews();
			mImgViewList.clear();
			for (ImageView dot : dots) {
				mDotLine.removeView(dot);
			}
			dots.clear();
		}
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Tracks finger movement between consecutive events: DOWN resets the deltas, MOVE stores
		// the last step, and UP or CANCEL keep the last values.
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
        case MotionEvent.ACTION_UP:
                break;
        case MotionEvent.ACTION_CANCEL:
            break;
        }

        // 横向滑动时禁止所有父View拦截触摸事件
        if (Math.abs(dertaX) > Math.abs(dertaY)) {
            ViewParent parent = getParent();
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
        }
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Registers the single listener told the new child index after every manual or automatic flip;
	 * a new call replaces the previous listener.
	 */
	public void setOnGetTheCurrentLocatio (OnGetTheCurrentLocatio callback){
		this.callback = callback;
	}
	public interface OnGetTheCurrentLocatio {
		void setPosition(int position);
	}
	
	private OnGetTheCurrentLocatio callback;
}
