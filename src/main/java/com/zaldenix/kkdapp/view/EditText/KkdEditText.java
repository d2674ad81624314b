/*
 * EditText that keeps the system soft keyboard from showing. When touched inside a BaseActivity,
 * it hands itself to the DefineKeyboardUtil singleton and shows that keyboard instead. Each
 * constructor runs init, which hides the system input method.
 */
package com.zaldenix.kkdapp.view.EditText;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.keyboard.DefineKeyboardUtil;

import java.lang.reflect.Method;

/**
 * 
 * kkd星球输入框
 *
 */
public class KkdEditText extends EditText {

	private Context mContext;

	public KkdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public KkdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public KkdEditText(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		hideInputType();
	}

	private void hideInputType() {
		// Up to API level 10 the field simply takes no input type; newer levels hide the window's
		// soft input and turn off showing it on focus. The Activity cast needs mContext to be an
		// Activity, or it throws ClassCastException.
		if (Build.VERSION.SDK_INT <= 10) {
			// 低版本直接禁用输入类型，不会弹出输入法
			this.setInputType(InputType.TYPE_NULL);
		} else {
			// 设置不显示系统输入法（不用底部输入法），点击键盘的时候，键盘还有反应
			((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// 通过反射关闭获取焦点时弹出系统输入法
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				// Looked up by reflection; any failure is printed and the field keeps its default
				// focus behaviour.
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 获取输入法对象
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
	}

	/**
	 * 触摸事件监听处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Other contexts get only the default touch handling.
		if (mContext instanceof BaseActivity) {
			DefineKeyboardUtil.getInstance().setEditText(this);
			DefineKeyboardUtil.getInstance().showKeyboard();
		}
		return super.onTouchEvent(event);
	}

}
