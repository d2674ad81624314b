package com.zaldenix.kkdapp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

public class CustomProgressDialog extends ProgressDialog {
	public static CustomProgressDialog dialog;
	public static TextView tv1;
	public static String msg;
	
	private CustomProgressDialog(Context context) {
		super(context);
	}
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param m 显示提示文字
	 */
	public CustomProgressDialog(Context context,int theme,String m){
		super(context,theme);
		msg = m;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customprogressdialog);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv1.setText(msg);
	}
	public static CustomProgressDialog show(Context context,String msg)
	{	
		if(dialog==null || !dialog.isShowing()){
			dialog = new CustomProgressDialog(context,R.style.dialog,msg);
			dialog.show();
		}
		return dialog;
	}
	/**
	 * A destroyed activity takes the dialog's window with it; the static fields then let go of
	 * the dialog and that activity, so show() makes a new one.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (dialog == this && getOwnerActivity() != null && getOwnerActivity().isDestroyed()) {
			dialog = null;
			tv1 = null;
		}
	}
	/**  
	 * 关闭弹出框
	 */
	public void closeDialog(){
		if(dialog!=null){
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
	}
}
