/*
 * ScrollView that reports every scroll position to a listener. It calls onScrollToBottom while the
 * viewport's bottom lies within the footer's height of the content's end, unless setNoMore(true)
 * has been called.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class ListenBottomScrollView extends ScrollView {
	
	public ListenBottomScrollView(Context context , AttributeSet attrs){
		super(context, attrs);
	}

	public ListenBottomScrollView(Context context) {
		super(context);
	}
	
	private boolean noMore = false;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(null != onScrollToBottomListener){
			onScrollToBottomListener.onScroll(getScrollY());
		}
		// Expects this layout chain: the last child is a LinearLayout, its last child is a
		// LinearLayout, and that one's last child is the footer RelativeLayout. Any other
		// structure throws ClassCastException.
		LinearLayout view = (LinearLayout) getChildAt(getChildCount()-1);
		LinearLayout linear_child = (LinearLayout) view.getChildAt(view.getChildCount()-1);
		RelativeLayout footView=(RelativeLayout) linear_child.getChildAt(linear_child.getChildCount()-1); 
		int contentBottom = view.getBottom();
		
		int footerHeight = footView.getHeight();
		int scrollY = getScrollY();
		// Example: content bottom 2000, view height 800 and footer 100 give the window 1100 <
		// scrollY <= 1200. Inside it, super.onScrollChanged is skipped and the callback fires on
		// every scroll change.
		if (scrollY > contentBottom - getHeight() - footerHeight  && scrollY <= contentBottom - getHeight()) {
			// 界面加载底部时开始执行
			if (!noMore && null != onScrollToBottomListener) {
				onScrollToBottomListener.onScrollToBottom();
			}
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}

	}

	public void setOnScrollToBottomListener(
			OnScrollToBottomListener onScrollToBottomListener) {
		this.onScrollToBottomListener = onScrollToBottomListener;
	}

	// 接口函数
	public interface OnScrollToBottomListener {
		public void onScrollToBottom();

		public void onScroll(int scrollY);
	}

	private OnScrollToBottomListener onScrollToBottomListener;

	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
	}

}
