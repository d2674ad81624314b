package com.zaldenix.kkdapp.utils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.rhino.util.Lixi;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.adapter.CycleViewPagerAdapter;
import com.zaldenix.kkdapp.adapter.IconImagePagerAdapter;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.CycleViewPager;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.MyRelativeLayout;
import com.zaldenix.kkdapp.view.rainView.RainView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class DialogUtils {
	private static Handler mHandler = new Handler();

	/**
	 * 收益计算弹出窗
	 */
	public static void showCalculateWindow(final long perPrincipal,final long leftTerm,final long preYearRate,final long activityRate,final long perPrice,final long perAmount, final int leftCount,final Context context, View parent, final int repayType, final int termUnit){
		View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.debtcalculatepupopwindow, null);
		final TextView earning = (TextView) layout.findViewById(R.id.earning);
		final TextView deadline = (TextView) layout.findViewById(R.id.deadline);
		final DecimalFormat df=new DecimalFormat("0.01");
		// Amounts arrive in hundredths and are scaled by 0.01 before formatting, so a perAmount of
		// 10000 shows as 100.
		deadline.setText(df.format(perAmount*0.01));
		
		// focusable=true lets the edit text take input. Together with the non-null background set
		// next, it lets outside touches and back dismiss the popup.
		final PopupWindow mPopupWindow = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The context must be an Activity or this cast throws ClassCastException. Fullscreen stays
		// set while the popup is up, and onDismiss clears it on this same attributes object.
		final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) context).getWindow().setAttributes(params);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		LinearLayout popupwidow_ll = (LinearLayout)layout.findViewById(R.id.popupwidow_ll);
		if (mPopupWindow.isShowing()) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.openparticulars_translate);
			popupwidow_ll.setAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.openparticulars_translate);
			popupwidow_ll.setAnimation(animation);
		}
		 final FinanceEditText calculate_ed=(FinanceEditText)layout.findViewById(R.id.calculate_ed);
		 // Input is limited to whole shares between 0 and leftCount. With no decimal digits, the
		 // cast below does not drop a fraction.
		 calculate_ed.setHint("当前最多购买"+leftCount+"份");
		 calculate_ed.setDecimalDigits(0);
		 calculate_ed.setLimitMax(leftCount);
		 calculate_ed.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {
			
			@Override
			public void onValueChanged(double toValue, double fromValue) {
				
			}
			
			@Override
			public void onOutLimit() {
				
			}
			
			@Override
			public void afterValueChanged(double toValue) {
				long principal=0;
				long amount=(long) toValue;
				// Zero or negative input shows "0.00" without calling calcIncome.
				if(toValue>0){
					// With a perPrincipal of 10000 and 3 shares, the principal is 30000. The
					// income returned is in the same hundredths unit and is scaled by 0.01 for
					// display.
					principal=perPrincipal*amount;
					double lixi=Lixi.calcIncome(repayType, termUnit, principal, preYearRate, activityRate, 0L, leftTerm);
					earning.setText(df.format(lixi*0.01));
				}else{
					earning.setText("0.00");
				}
			}
		 });
		 
		RelativeLayout calculate_close = (RelativeLayout) layout.findViewById(R.id.calculate_close);
		calculate_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// This runs on every dismissal path, including both close views, outside touches and back,
		// so the fullscreen flag is always cleared again.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.flags &= (~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
				((Activity) context).getWindow().setAttributes(params);
			}
		});

	}
	
	/**
	 * Builds a pager over three fixed drawables and returns the dialog without showing it, so the
	 * caller must call show(). The first dot starts focused whatever currentItem is.
	 */
	public static Dialog showViewPagerDialog(final Context ctx,int currentItem){
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dialog_viewpager,null);
		
		ImageView rel_whole = (ImageView) view.findViewById(R.id.close);
		CycleViewPager viewpager = (CycleViewPager)view.findViewById(R.id.viewpager_dialog);
		LinearLayout group = (LinearLayout)view.findViewById(R.id.ll_dialog);
		ImageView imageView_dot;
		int[] imaIdArray = new int[] { R.drawable.welcome_icon_1,R.drawable.welcome_icon_3,R.drawable.welcome_icon_4};
		
		List<ImageView> dots = new ArrayList<ImageView>();
		for(int i = 0; i < imaIdArray.length; i++) {
			imageView_dot = new ImageView(ctx);
			// Dot sizes and margins here are raw pixels, not dp.
			imageView_dot.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dots.add(imageView_dot);
			if(i == 0) {
				dots.get(i).setBackgroundResource(R.drawable.page_focused);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.page_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			group.addView(imageView_dot, layoutParams);
		}
		  final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		  mDialog.setContentView(view);
		  // Outside touches do not close this variant; only the close view does.
		  mDialog.setCanceledOnTouchOutside(false); 
		rel_whole.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog!=null){
		    		mDialog.dismiss();
		    		mDialog.cancel();
				}
			}
		});

		CycleViewPagerAdapter cycleViewPagerAdapter = new CycleViewPagerAdapter(ctx,imaIdArray,mDialog);
		viewpager.setDots(dots);
		viewpager.setAdapter(cycleViewPagerAdapter);
		viewpager.setCurrentItem(currentItem);
		return mDialog;
	}
	
	
	/**
	 * Creates one dot per entry of imaIdArray, so a null array throws here. The returned dialog is
	 * not shown yet.
	 */
	public static Dialog showViewPagerDialog(final Context ctx,int currentItem,String[] imaIdArray,String[] textArray){
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dialog_viewpager,null);
		
		ImageView close = (ImageView)view.findViewById(R.id.close);
		RelativeLayout rel_whole = (RelativeLayout) view.findViewById(R.id.rel_whole);
		CycleViewPager viewpager = (CycleViewPager)view.findViewById(R.id.viewpager_dialog);
		LinearLayout close1 = (LinearLayout) view.findViewById(R.id.close1);
		LinearLayout group = (LinearLayout)view.findViewById(R.id.ll_dialog);
		
		ImageView imageView_dot;
		
		List<ImageView> dots = new ArrayList<ImageView>();
		for(int i = 0; i < imaIdArray.length; i++) {
			imageView_dot = new ImageView(ctx);
			imageView_dot.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dots.add(imageView_dot);
			if(i == 0) {
				dots.get(i).setBackgroundResource(R.drawable.page_focused);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.page_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			group.addView(imageView_dot, layoutParams);
		}
		final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		mDialog.getWindow().setWindowAnimations(R.style.animationPreview);
		mDialog.setContentView(view);
		// Unlike the fixed-drawable variant, touching outside cancels this dialog.
		mDialog.setCanceledOnTouchOutside(true); 
		final Dialog dialog = mDialog;

		rel_whole.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		
		close1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});

		IconImagePagerAdapter cycleViewPagerAdapter = new IconImagePagerAdapter(ctx,imaIdArray,textArray,dialog);
		viewpager.setDots(dots);
		// The 100 dp page margin is converted to pixels for the current screen density.
		viewpager.setPageMargin(SystemUtils.dip2px(ctx, 100.0F));
		viewpager.setAdapter(cycleViewPagerAdapter);
		viewpager.setCurrentItem(currentItem);
		return mDialog;
	}
	
	/**
	 * Builds one captioned page per image URL, keyed by position from 0. The dialog is returned
	 * without being shown.
	 */
	public static Dialog showCharacteristicDialog(final Context ctx,int currentItem,String[] imaIdArray,final String[] textArray,MyRelativeLayout.OnItemClick onItemClick){
		Map<Integer, RelativeLayout> map=new HashMap<Integer, RelativeLayout>();
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dialog_view,null);
		ImageView close = (ImageView)view.findViewById(R.id.close);
		RelativeLayout close_rl = (RelativeLayout) view.findViewById(R.id.close_rl);
		final MyRelativeLayout myrl=(MyRelativeLayout)view.findViewById(R.id.mrl);
		for(int i=0;i<imaIdArray.length;i++){
			
			RelativeLayout mRelativeLayout=new RelativeLayout(ctx);
			ViewGroup.LayoutParams params_rl=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mRelativeLayout.setLayoutParams(params_rl);
			
			ImageView img=new ImageView(ctx);
			ViewGroup.LayoutParams params_img=new 
					ViewGroup.LayoutParams(SystemUtils.dip2px(ctx, 244.0F), SystemUtils.dip2px(ctx, 275.0F));
			img.setLayoutParams(params_img);
			
			final TextView mTextView=new TextView(ctx);
			mTextView.setTextColor(Color.parseColor("#505050"));
			mTextView.setTextSize(12.0F);
			mTextView.setGravity(Gravity.CENTER);
			
			RelativeLayout.LayoutParams params_tv=new RelativeLayout.LayoutParams(SystemUtils.dip2px(ctx, 204.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
			params_tv.leftMargin=SystemUtils.dip2px(ctx, 30.0F);
			params_tv.rightMargin=SystemUtils.dip2px(ctx, 30.0F);
			params_tv.topMargin=SystemUtils.dip2px(ctx, 170.0F);
			mTextView.setLayoutParams(params_tv);
			
			
			// textArray is indexed by the positions of imaIdArray, so it must be at least as long
			// as imaIdArray or this throws ArrayIndexOutOfBoundsException.
			final String str=textArray[i];
			// 图片加载完成后再显示文字
			  final Handler mHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						mTextView.setText(str);
					}
				};
			ImageLoader.getInstance().displayImage(imaIdArray[i], img, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mHandler.sendEmptyMessage(1);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			mRelativeLayout.addView(img);
			mRelativeLayout.addView(mTextView);
			
			map.put(i, mRelativeLayout);
			
		}
		// The data source is set before the touch listener and the current item.
		myrl.setDataSource(map);
		myrl.setTouchListener();
		myrl.setCurrentItem(currentItem);
		myrl.setOnItemClick(onItemClick);
		final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		mDialog.getWindow().setWindowAnimations(R.style.animationPreview);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); 
		// Tapping the container itself also cancels the dialog.
		myrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		});
		close_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		});
		return mDialog;
	}

	
	/**
	 * The same mClickListener gets all three buttons. It receives the clicked view and can tell
	 * them apart by id. Outside touches do not close this dialog, so closing depends on that
	 * listener. The dialog is returned without being shown.
	 */
	public static Dialog subscriptionResultsDialog2(final Context context,String product,String amount,String rishouyi,String beginJiXi,String time2shouyi,View.OnClickListener mClickListener){
		 LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.currenttender_result,null);
			
			TextView finish_currenttender_result = (TextView)view.findViewById(R.id.finish_currenttender_result);
			ImageView imageResult = (ImageView) view.findViewById(R.id.imageView_currenttender_result);
			
			TextView tipResult = (TextView) view.findViewById(R.id.textView_tip_currenttender_result);
			TextView textView_product_currenttender_result = (TextView)view.findViewById(R.id.textView_product_currenttender_result);
			TextView textView_num_tender_currenttender_result = (TextView)view.findViewById(R.id.textView_num_tender_currenttender_result);
			TextView textView_rishouyi_tender_currenttender_result = (TextView)view.findViewById(R.id.textView_rishouyi_tender_currenttender_result);
			TextView textView_begintime_currenttender_result = (TextView)view.findViewById(R.id.textView_begintime_currenttender_result);
			TextView textView_beginseetime_currenttender_result = (TextView)view.findViewById(R.id.textView_beginseetime_currenttender_result);
			TextView textView_seeMyCurrent_currenttender_result = (TextView)view.findViewById(R.id.textView_seeMyCurrent_currenttender_result);
			
			TextView examine=(TextView) view.findViewById(R.id.examine);
			examine.setOnClickListener(mClickListener);
			
			textView_product_currenttender_result.setText(product);
			textView_num_tender_currenttender_result.setText(amount);
			textView_rishouyi_tender_currenttender_result.setText(rishouyi);
			textView_begintime_currenttender_result.setText(beginJiXi);
			textView_beginseetime_currenttender_result.setText(time2shouyi);
			
			final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
			finish_currenttender_result.setOnClickListener(mClickListener);
			textView_seeMyCurrent_currenttender_result.setOnClickListener(mClickListener);
			return mDialog;
	}
	
	//下雨
	public static Dialog rainDialog(final Context context){
		  LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.rain_dailog,null); 
		RainView rainView=(RainView)view.findViewById(R.id.rain_dialog);
		final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		return mDialog;
	}
	
	//签到状态显示
		public static Dialog signInSuccessDialog2(Context ctx,String couponflag,String summaryTop,String summaryFooter,
				int addHappyCurrency,String couponDesc,String couponAmount,View.OnClickListener confirmListener){
			  LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     
			View view = mInflater.inflate(R.layout.signsuccessdialog2,null); 
			RainView rain_dialog=(RainView)view.findViewById(R.id.rain_dialog);
			RelativeLayout rel_content = (RelativeLayout)view.findViewById(R.id.rel_content);
			
			TextView tv_num_add=(TextView)view.findViewById(R.id.tv_num_add);
			TextView tv_num_add_full=(TextView)view.findViewById(R.id.tv_num_add_full);
			TextView tv_num_add_extra_full=(TextView)view.findViewById(R.id.tv_num_add_extra_full);
			TextView tv_time_signIntip=(TextView)view.findViewById(R.id.tv_time_signIntip);
			TextView tv_iknow=(TextView)view.findViewById(R.id.tv_iknow);
			TextView tv_rule=(TextView)view.findViewById(R.id.tv_rule);
			TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
			
			TextView tv_type_add_extra_full=(TextView)view.findViewById(R.id.tv_type_add_extra_full);
			TextView tv_flag_type_add_extra_full=(TextView)view.findViewById(R.id.tv_flag_type_add_extra_full);
	
			RelativeLayout rel_nofull=(RelativeLayout)view.findViewById(R.id.rel_nofull);
			RelativeLayout rel_full=(RelativeLayout)view.findViewById(R.id.rel_full);
			
			rain_dialog.setView(rel_content);
			
			tv_title.setText(summaryTop);
			tv_time_signIntip.setText(summaryFooter);
			tv_num_add.setText(addHappyCurrency+"");
			tv_num_add_full.setText(addHappyCurrency+"");
			tv_type_add_extra_full.setText(couponDesc);
			tv_num_add_extra_full.setText(couponAmount);
			// "￥" is the default symbol. It stays unless couponflag is "1" and the coupon is 加息券.
			tv_flag_type_add_extra_full.setText("￥");
			
			// "0" shows the layout without a coupon and "1" shows the coupon layout. Any other
			// value leaves both visibilities as inflated.
			if("0".equals(couponflag)){
				rel_nofull.setVisibility(View.VISIBLE);
				rel_full.setVisibility(View.GONE);
			}else if("1".equals(couponflag)){
				rel_nofull.setVisibility(View.GONE);
				rel_full.setVisibility(View.VISIBLE);
				if("加息券".equals(couponDesc)){
					tv_flag_type_add_extra_full.setText("+");
				}else{
					tv_flag_type_add_extra_full.setText("￥");
				}
			}
			Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
			mDialog.setContentView(view);
			// Both buttons share confirmListener, which receives the clicked view. Outside touches
			// do not close the dialog.
			tv_iknow.setOnClickListener(confirmListener);
			tv_rule.setOnClickListener(confirmListener);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			return mDialog;
		}

		//签到状态显示
		public static Dialog signInSuccessDialog3(final Context ctx,int signInDays,int addHappyCurrency,final String appsignRuleUrl,View.OnClickListener mClickListener){
			  LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     
			View view = mInflater.inflate(R.layout.signsuccessdialog3,null); 
			RainView rain_dialog=(RainView)view.findViewById(R.id.rain_dialog);
			RelativeLayout rel_tip_content = (RelativeLayout)view.findViewById(R.id.rel_tip_content);
			
			TextView num_day_signed=(TextView)view.findViewById(R.id.num_day_signed);
			TextView num_happybi_signed=(TextView)view.findViewById(R.id.num_happybi_signed);
			
			TextView tv_toRule=(TextView)view.findViewById(R.id.tv_toRule);
			
			num_day_signed.setText(signInDays+"");
			num_happybi_signed.setText(addHappyCurrency+"");	
			rain_dialog.setView(rel_tip_content);
			
			Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be closed with back or an outside touch. Only mClickListener on
			// the content area can end it.
			mDialog.setCancelable(false);
			
			rel_tip_content.setOnClickListener(mClickListener);
			
			tv_toRule.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void onSingleClick(View v) {
					// A null or empty rule URL makes the link do nothing.
					if (!TextUtils.isEmpty(appsignRuleUrl)) {
						Intent intent = new Intent(ctx, KKDWebActivity.class);
						intent.putExtra("titleName", "签到规则");
						intent.putExtra("url", appsignRuleUrl);
						ctx.startActivity(intent);
					}
				}
			});
			mDialog.show();
			return mDialog;
		}
		
		//为你准备的惊喜活动
		public static Dialog forTenderSupriseDialog(final Context ctx,String url,
				final DialogInterface.OnCancelListener onCancelListener){
			  LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.for_tender_suprise,null); 
			RelativeLayout close_rl = (RelativeLayout)view.findViewById(R.id.close_rl);
			final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(true);
			
			close_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
			// 图片加载完成后才显示对话框
			ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mDialog.show();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// dismiss() does not fire cancel listeners, so the listener is called by hand
					// with this dialog.
					mDialog.dismiss();
					if(onCancelListener!=null){
						onCancelListener.onCancel(mDialog);
					}
				}
			});
			return mDialog;
		}
		

}
