/*
 * Rotates a list of notice titles through a two-child ViewFlipper, sliding a new title up every
 * five seconds, and opens the detail screen of the shown notice on a tap. A java.util.Timer thread
 * runs RecordTimeTask, which posts RECORD_TIMER to TimerHandler so that toRight runs on the
 * handler's looper and not on the timer thread. setNotices replaces the list and rewinds to the
 * first title through toFirst, while toRight advances mCurIndex modulo the list size. recycle
 * cancels the timer and its task.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.NoticeDetailActivity;
import com.zaldenix.kkdapp.db.app.model.Notice;
import com.zaldenix.kkdapp.db.user.model.KkdMessageModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VerticalFlipTextView extends RelativeLayout implements GestureDetector.OnGestureListener{
	
	/**
	 * 公告轮播视图
	 */
	private ViewFlipper mViewFlipper;
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	
	private TextView index_notice_tv;
	private TextView index_notice_tv2;
	/**
	 * view集合
	 */
	private ArrayList<TextView> mImgViewList	= new ArrayList<TextView>();
	
	/**
	 * 当前播放的下标
	 */
	private int			mCurIndex;
	
	/**
	 * 间隔毫秒数
	 */
	public final static int     PERIOD = 5000;
	
	/**
	 * 上下文对象
	 */
	private Context				mContext;
	
	/**
	 * Holds the caller's list itself rather than a copy, so later changes to that list are seen on
	 * the next tick.
	 */
	private ArrayList<Notice> mImgList;
	
	private GestureDetector detector;
	
    /**
     * 计时次数
     */
	private int mRecordTime = 0;
    
    /**
     * 定时器是否在计时
     */	
	private boolean	isRecoding = false;
    
    /**
     * 轮播定时器
     */
	private Timer mTimer = new Timer();
	/**
	 * Non-null while a task is scheduled; startFlipBanner checks it so repeated calls never
	 * schedule a second task.
	 */
	private TimerTask mTimerTask = null;
	
	private static final int RECORD_TIMER = 8112;
	private static final int RECORD_DONE = 8113;	
    /**
     * Created while the view is constructed, so it delivers on that thread's looper, normally the
     * UI thread, where toRight may touch views.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
    protected boolean onStarting = false;

    
    /**
     * Holds the view only weakly, so queued messages do not keep a discarded view alive; a cleared
     * reference just drops the tick.
     */
    public static class TimerHandler extends Handler {
        WeakReference<VerticalFlipTextView> reference;
        
        public TimerHandler(VerticalFlipTextView t) {
            reference = new WeakReference<VerticalFlipTextView>(t);
        }
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case RECORD_TIMER:
                if (reference != null && reference.get() != null) {
                    reference.get().toRight();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 计时器任务
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            // The task keeps firing on schedule; isRecoding only decides whether a tick is posted.
            if (isRecoding) {
                mRecordTime++;
                Message message = new Message();
                message.what = RECORD_TIMER;
                message.obj = mRecordTime;
                mTimerHandler.sendMessage(message);
            }
        }
    };
	public VerticalFlipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public VerticalFlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public VerticalFlipTextView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * 开始轮播，计时间隔 Timer ： 5秒 <br>
	 * 延迟时间：  0
	 */
	private void startFlipBanner() {
		mRecordTime = 0;

		// With a delay of 0 the first tick fires at once. Ticks that arrive before setNotices find
		// no list and change nothing.
		if (mTimerTask == null) {
			mTimerTask = new RecordTimeTask();
			mTimer.schedule(mTimerTask, 0, PERIOD);
		}
		isRecoding = true;
	}
	
	

	/**
	 * 初始化布局
	 * @param context
	 */
	private void init(Context context){
		mContext = context;

		// Xml视图
		View mContentView = RelativeLayout.inflate(mContext, R.layout.index_notice_layout, null);
		// configuration参数配置
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mContentView, params);
		
		// 初始化VIEW模块
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.index_notice_flipper);
		index_notice_tv = (TextView) this.findViewById(R.id.index_notice_tv);
		// The tags mark the two flipper children as 0 and 1.
		index_notice_tv.setTag(0);
		index_notice_tv2 = (TextView) this.findViewById(R.id.index_notice_tv2);
		index_notice_tv2.setTag(1);
		detector = new GestureDetector(this);
		leftInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_up_in);
		leftOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_up_out);
		
		startFlipBanner();
		
	}
	   @Override
		public boolean onTouchEvent(MotionEvent event)
		{
					// Returns true for every event so the detector receives the whole sequence
					// through ACTION_UP, which onSingleTapUp depends on.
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
		return false;
	}
	
	public void toRight(){
		if(null != mImgList && mImgList.size() > 0){
			mViewFlipper.setInAnimation(leftInAnimation);
			mViewFlipper.setOutAnimation(leftOutAnimation);
			int position = mViewFlipper.getDisplayedChild();
			// The next title goes into whichever child is hidden, then showNext brings it in. The
			// modulo keeps the index in range if the list shrank since the last tick.
			String title = mImgList.get((mCurIndex + 1) % mImgList.size()).title;
			if(position==0) 
				index_notice_tv2.setText(title);
			else
				index_notice_tv.setText(title);
				
		    mViewFlipper.showNext(); 
			
			// 确定当前显示下标
			mCurIndex = (mCurIndex + 1) % mImgList.size();
		}
	}

	private void toFirst(){
		if(null != mImgList && mImgList.size() > 0){
			int position = mViewFlipper.getDisplayedChild();
			mCurIndex = 0;
			String title = mImgList.get(mCurIndex%mImgList.size()).title;
			// toRight treats index_notice_tv as child 0. The first title goes there, and if child
			// 1 is showing, one flip brings it into view without waiting for a tick.
			index_notice_tv.setText(title);
			if(position==1) mViewFlipper.showNext();
		}
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		try{
			// mCurIndex is the notice on screen. Both stores mark its id read before the detail
			// screen opens with it as the "id" extra. A null or empty list throws here and is
			// caught, so nothing opens.
			KkdMessageModel.updateStatusById("已读",mImgList.get(mCurIndex).id);
			Notice.updateStatusById("已读",mImgList.get(mCurIndex).id);
			Intent intent = new Intent(mContext,NoticeDetailActivity.class);
			intent.putExtra("id", mImgList.get(mCurIndex).id);
			mContext.startActivity(intent);
		}catch(Exception e1){
			e1.printStackTrace();
		}
		return false;
	}
	public void recycle() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	 
	public void setNotices(ArrayList<Notice> nImgList){
		mImgList = nImgList;
		
		// 刷新列表
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(){
		toFirst();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 // 横向滑动时，通知所有父控件不要拦截触摸事件。
	
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resetting the deltas on ACTION_DOWN means the press itself never counts as
			// horizontal.
			dertaY = 0.0f;
			lastY = ev.getY();
			dertaX = 0.0f;
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			dertaY = ev.getY() - lastY;
			dertaX = ev.getX() - lastX;
			lastX = ev.getX();
			lastY = ev.getY();
	 
			break;
	 
		default:
			break;
		}
		
		// Example: a move of dx 8, dy 3 asks every ancestor up to the root not to intercept, so a
		// horizontally scrolling parent does not take the gesture. Actions other than DOWN and
		// MOVE reuse the last move's deltas.
		if (Math.abs(dertaX) > Math.abs(dertaY)) {
			ViewParent parent = this.getParent();
			while (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
				parent = parent.getParent();
			}
	
		}
	
		return super.dispatchTouchEvent(ev);
	}
	 // 记录上次触摸点的坐标及其位移
	 private float dertaY = 0.0f;
	 private float lastY = 0.0f;
	 private float dertaX = 0.0f;
	 private float lastX = 0.0f;
}
