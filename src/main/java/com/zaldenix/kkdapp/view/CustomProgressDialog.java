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
