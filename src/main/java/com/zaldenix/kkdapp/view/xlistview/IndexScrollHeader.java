/*
 * Maps ScrollerLayout status bytes onto the arrow, spinner and hint text of an inflated header
 * layout. After either constructor runs initView, changeHeaderViewByState is the only way the
 * header changes. It keeps the last state it accepted in mState, and the idle and pull-down cases
 * read that state to decide whether the arrow rotates back down.
 */
package com.zaldenix.kkdapp.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.view.ScrollerLayout;

/**
 * Pull-to-refresh header of the home and invest pages. It follows the ScrollerLayout states: an
 * arrow that turns up once the pull is far enough, and a spinner while refreshing.
 */
public class IndexScrollHeader extends LinearLayout {

	private static final int ROTATE_ANIM_DURATION = 180;

	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	/**
	 * Updated only by handled states; an unknown state leaves this field and the views untouched.
	 */
	private byte mState = ScrollerLayout.STATUS_IDLE;

	public IndexScrollHeader(Context context) {
		super(context);
		initView(context);
	}

	public IndexScrollHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.index_refrash_header, this, true);
		// Children sit against the header's bottom edge, whatever height the header has.
		setGravity(Gravity.BOTTOM);
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mArrowImageView.setImageResource(android.R.drawable.arrow_down_float);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);

		// Both rotations pivot on the arrow's centre (0.5 of its own size). setFillAfter keeps the
		// end angle, so after the up turn the arrow stays pointing up until the down turn or
		// clearAnimation runs.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		// mState is already IDLE here, so this sets the views and clears the animation without any
		// rotation.
		changeHeaderViewByState(ScrollerLayout.STATUS_IDLE);
	}

	/**
	 * @param state one of the ScrollerLayout.STATUS_* values; the others leave the header as it is
	 */
	public void changeHeaderViewByState(byte state) {
		switch (state) {
		case ScrollerLayout.STATUS_IDLE:
		case ScrollerLayout.STATUS_PULL_DOWN:
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			// Turning back down only when coming from the "release" state, where the arrow points up.
			if (mState == ScrollerLayout.STATUS_PULL_DOWN_ENABLE) {
				mArrowImageView.startAnimation(mRotateDownAnim);
			} else {
				mArrowImageView.clearAnimation();
			}
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case ScrollerLayout.STATUS_PULL_DOWN_ENABLE:
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			// The up turn restarts from 0 each time this state is applied, so applying it twice
			// replays it.
			mArrowImageView.startAnimation(mRotateUpAnim);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case ScrollerLayout.STATUS_DOWN_HOLD:
			// Drops the kept up-angle, so that when the arrow shows again it points down.
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			// Returning here skips the mState update below.
			return;
		}
		mState = state;
	}
}
