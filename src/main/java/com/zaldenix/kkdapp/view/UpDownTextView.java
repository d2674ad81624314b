package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker: shows the texts of the list one after another, each sliding in from below
 * every few seconds, and starts over after the last. currentIndex is the index of the text that
 * comes next, so the shown one is currentIndex - 1.
 */
public class UpDownTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long INTERVAL = 3000;
	private static final long ANIM_DURATION = 400;

	/** Index of the next text to show. */
	public int currentIndex = 0;

	private final List<String> textList = new ArrayList<String>();
	private boolean running;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			showNextText();
			postDelayed(this, INTERVAL);
		}
	};

	public UpDownTextView(Context context) {
		this(context, null);
	}

	public UpDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(ANIM_DURATION);
		return a;
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextSize(13);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return tv;
	}

	/** Replaces the texts; the ticker starts again from the first one. */
	public void setTextList(List<String> list) {
		textList.clear();
		if (list != null) {
			textList.addAll(list);
		}
		currentIndex = 0;
	}

	private void showNextText() {
		if (textList.isEmpty()) {
			return;
		}
		if (currentIndex >= textList.size()) {
			currentIndex = 0;
		}
		setText(textList.get(currentIndex));
		currentIndex++;
	}

	/** Shows the first text now and the next ones every few seconds. */
	public void startAutoScroll() {
		removeCallbacks(scrollTask);
		running = true;
		scrollTask.run();
	}

	public void stopAutoScroll() {
		running = false;
		removeCallbacks(scrollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			removeCallbacks(scrollTask);
			postDelayed(scrollTask, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
