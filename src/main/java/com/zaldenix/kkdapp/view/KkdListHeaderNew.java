/*
 * Pull-to-refresh header: it inflates a layout into a container anchored to the bottom edge and
 * shows a hint text plus an image that either runs a linear rotation animation or steps through
 * numbered drawable frames picked from the pull distance. KkdXlistView drives it by calling
 * setState when the pull status changes and setDownHeight on each pull-down move. initView must
 * run first, because every other method uses the views and the animation it sets up.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.utils.LogUtil;

import java.lang.reflect.Field;

public class KkdListHeaderNew extends LinearLayout {
	
	private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    /**
     * Holds the last state applied, so setState can ignore repeats and tell which state it is
     * leaving.
     */
    private int mState = STATE_NORMAL;
    private Context mctx;
    private final int ROTATE_ANIM_DURATION = 180;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    private  Animation circle_anim;
    
	public KkdListHeaderNew(Context context) {
		super(context);
		 initView(context);
	}
	
	public KkdListHeaderNew(Context context,AttributeSet attrs) {
		super(context, attrs);
		 initView(context);
	}

	
	/**
	 * The layout is inflated with a null root and then added with explicit
	 * MATCH_PARENT/WRAP_CONTENT params, so the layout's own root params do not apply. Bottom
	 * gravity keeps the content at the bottom edge when the visible height shrinks.
	 */
	private void initView(Context context) {
		this.mctx=context;
		 // 下拉头部回弹的高度
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header_new, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        // findViewById searches this view's children, so these lookups only succeed after the
        // container has been added above.
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        circle_anim = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);  
        LinearInterpolator interpolator = new LinearInterpolator();  //旋转过程中动画时间和速率
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        circle_anim.setInterpolator(interpolator);
	}

	/**
	 * @function: 设置当前的状态
	 * @param state
	 * @return void
	 */
    public void setState(int state) {
        // Repeating the current state returns at once, so a running rotation is not restarted and
        // the text is not reset.
        if (state == mState)
            return;

        switch (state) {
        case STATE_NORMAL:
        	mArrowImageView.setVisibility(View.VISIBLE);
        	// Stops the rotation started on entering STATE_READY.
        	mArrowImageView.clearAnimation();
            if (mState == STATE_READY) {
            }
            if (mState == STATE_REFRESHING) {
            }
            mHintTextView.setText(R.string.xlistview_header_hint_normal);
            break;
        case STATE_READY:
        	mArrowImageView.setVisibility(View.VISIBLE);
            if (mState != STATE_READY) {
                mArrowImageView.startAnimation(circle_anim);
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
            }
            break;
        // Only the text changes here, so a rotation started in STATE_READY keeps running while
        // refreshing.
        case STATE_REFRESHING:
            mHintTextView.setText(R.string.xlistview_header_hint_loading);
            break;
        default:
        }

        mState = state;
    }

    /**
     * @function: 设置头部的可见高度
     * @param height
     * @return void
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
                .getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        
    }

    /**
     * @function: 获取头部的可见高度
     * @return int
     */
    public int getVisiableHeight() {
        // This is the laid-out height, which is 0 before the first layout pass; setDownHeight does
        // nothing until then.
        return mContainer.getHeight();
    }
    
    public void setDownHeight(float h)
    {
    	int visibleHeight=getVisiableHeight();//一共可下拉的高度在xml中  准备显示的帧还有一帧
    	// Splits the visible height into 24 equal bands, one per animation frame.
    	int itemHeight=visibleHeight/24;
        // 按下拉距离选取第 1 到 24 帧图片
        if(itemHeight>0 && (int)h/itemHeight<24 &&(int)h/itemHeight>=0)
        {
    		// Example: a visible height of 240 gives itemHeight 10, and a pull of 57 gives band 5
    		// and frame name gifloding6. A pull of 240 or more gives band 24 and leaves the image
    		// as it is. A visible height under 24 gives itemHeight 0, so no frame is set.
    		String fileName="gifloding"+((int)h/itemHeight+1);
    		LogUtil.e("KkdListHeaderNew", ""+fileName);
    		mArrowImageView.setImageResource(getResource(fileName));
    	}
    }

	/**
	 * Reads a static int field of the generated R.drawable class by name through reflection; the
	 * argument to getInt is ignored for a static field. When no field has that name it returns 0.
	 */
	private int getResource(String fileName) {
		Class drawable=R.drawable.class; 
		Field field = null;
	    int resId = 0;
	    try{
	        field = drawable.getField(fileName);
	        resId = field.getInt(fileName);

	      }catch(NoSuchFieldException | IllegalAccessException e){

	      }
		return resId;
	}

}
