package com.zaldenix.kkdapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

/**
 * Small "loading" dialog: a spinner over a message (layout dialog_loading). Built with
 * LoadingDailog.Builder.
 */
public class LoadingDailog extends Dialog {

	private LoadingDailog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private final Context context;
		private String message;
		private boolean isCancelable = false;
		private boolean isCancelOutside = false;

		public Builder(Context context) {
			this.context = context;
		}

		/** The text under the spinner; none when empty. */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** Whether the back key closes the dialog (default no). */
		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		/** Whether a touch outside closes the dialog (default no). */
		public Builder setCancelOutside(boolean isCancelOutside) {
			this.isCancelOutside = isCancelOutside;
			return this;
		}

		public LoadingDailog create() {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
			TextView msgText = (TextView) view.findViewById(R.id.tipTextView);
			if (TextUtils.isEmpty(message)) {
				msgText.setVisibility(View.GONE);
			} else {
				msgText.setText(message);
			}
			LoadingDailog dialog = new LoadingDailog(context, R.style.dialog);
			dialog.setContentView(view);
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(isCancelOutside);
			return dialog;
		}
	}
}
