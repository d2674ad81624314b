package com.zaldenix.kkdapp.utils;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.RegisterActivity;
import com.zaldenix.kkdapp.adapter.PrivilegeViewPagerAdapter;
import com.zaldenix.kkdapp.adapter.RegularSelectorAdapter;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.entity.Privilege;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.CycleViewPager;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * Factories for app dialogs. Each call inflates its own view and builds a new KKdDialog with the
 * TransparentDialog style.
 */
@SuppressLint("InflateParams")
public class DialogUtils {
	
	/**
	 * Shared by every selector dialog. It is built once, from the first call's context and bid
	 * names, and later calls reuse both its data and its current position.
	 */
	public static RegularSelectorAdapter mRegularSelectorAdapter;

	/**
	 * 抢标select布局初始化
	 * @param context
	 * @param rAllConfig
	 * @param callback
	 * @return
	 */
	public static Dialog generateSelectorDialog(Context context, AllConfig rAllConfig, AdapterView.OnItemClickListener callback){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bidtype_selector, null);
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		
		ListView listv = (ListView) view.findViewById(R.id.selector_list);
		
		// rAllConfig is read only when the shared adapter is still null, so it must be non-null on
		// the first call. Later calls never touch it.
		if (mRegularSelectorAdapter == null) {
			mRegularSelectorAdapter = new RegularSelectorAdapter(context, rAllConfig.getBidTypeArray().getNameArr());
		}
		listv.setAdapter(mRegularSelectorAdapter);
		listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The caller's callback runs first, before the dialog closes and before the
				// adapter records the new position.
				callback.onItemClick(parent, view, position, id);
				
				// 关闭dialog
				mDialog.dismiss();
				// 更新adapter数据
				mRegularSelectorAdapter.setCurPosition(position);
			
			}
		});
		
		// Clicks on the root that the list does not consume close the dialog without a selection.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消本对话框，回到上一层
				mDialog.dismiss();
			}
		});

		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Refreshes on each show so the list redraws with the position stored by the last
				// pick, because the adapter outlives each dialog.
				mRegularSelectorAdapter.notifyDataSetChanged();
				
			}
		});

		return mDialog;
	}

	public static Dialog redPackageDialog(Context context, View.OnClickListener mOnClickListener) {

		final View view = LayoutInflater.from(context).inflate(R.layout.redpackagedialog, null);
		final RelativeLayout remove = (RelativeLayout) view.findViewById(R.id.remove);
		final RelativeLayout remove_rl = (RelativeLayout) view.findViewById(R.id.remove_rl);
		RelativeLayout receive = (RelativeLayout) view.findViewById(R.id.receive);
		// receive uses the caller's listener and does not close the dialog. The caller must
		// dismiss it through the returned Dialog.
		receive.setOnClickListener(mOnClickListener);
		final RelativeLayout receive_rl = (RelativeLayout) view.findViewById(R.id.receive_rl);
		final RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
		
		remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Tapping remove swaps the first panel for the receive panel. The dialog stays open.
			remove_rl.setVisibility(View.GONE);
				receive_rl.setVisibility(View.VISIBLE);
			}
		});
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog!=null)
				{
					mDialog.dismiss();
				}
			}
		});
		
	return mDialog;
	
	}
	/**
	 * 设置昵称的Dialog
	 * @param context
	 * @param nickName
	 * @param parent
	 * @param mOnClickListener
	 * @return
	 */
	public static PopupWindow setNickNameDialog(final Context context, String nickName, final View parent, View.OnClickListener mOnClickListener) {
		
		View popupView = LayoutInflater.from(context).inflate(R.layout.setnickname_dialog, null);

		TextView cancel_bt = (TextView) popupView.findViewById(R.id.cancel_bt);
		cancel_bt.setOnClickListener(mOnClickListener);
		
		final TextView confirm_bt = (TextView) popupView.findViewById(R.id.confirm_bt);
		confirm_bt.setOnClickListener(mOnClickListener);
		
		final TextView error_tv = (TextView) popupView.findViewById(R.id.error_tv);
		
		final EditText nickname_et = (EditText) popupView.findViewById(R.id.nickname_et);
		nickname_et.setText(nickName);
		
		
		if (TextUtils.isEmpty(nickName)) {
			confirm_bt.setTextColor(Color.parseColor("#999999"));
			// This must come after setOnClickListener, because setting a click listener makes the
			// view clickable again.
			confirm_bt.setClickable(false);
		} else {
			confirm_bt.setTextColor(Color.parseColor("#5451b1"));
			confirm_bt.setClickable(true);
		}
		nickname_et.setSelection(nickname_et.getText().toString().length());
		nickname_et.addTextChangedListener(new TextWatcher() {
	        
	        @SuppressWarnings("static-access")
			@Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	
	        	// Every edit first resets the error text and colours, then reapplies the rules.
	        	// The empty check sets the button colour; the length and character checks can then
	        	// turn the button grey and unclickable again.
	        	int stLength = Tools.calculationStringLenght(s.toString());
	        	
	        	nickname_et.setTextColor(Color.parseColor("#333333"));
	    		error_tv.setText("");
	    		confirm_bt.setClickable(true);
	    		
	        	if (!TextUtils.isEmpty(s.toString())) {
	    			confirm_bt.setTextColor(Color.parseColor("#5451b1"));
	    		} else {
	    			confirm_bt.setTextColor(Color.parseColor("#999999"));
	    			confirm_bt.setClickable(false);
	    		}
	        	
	        	// Over 16 by Tools.calculationStringLenght blocks confirm. Otherwise a non-empty
	        	// name must also pass Tools.judgeStringQualified.
	        	if (stLength > 16) {
	        		error_tv.setText("超出最多输入限制");
	        		nickname_et.setTextColor(Color.parseColor("#333333"));
	        		confirm_bt.setTextColor(Color.parseColor("#999999"));
	    			confirm_bt.setClickable(false);
	    		} else if (stLength > 0 && stLength <= 16) {
		        	if (!Tools.judgeStringQualified(s.toString())){
		        		error_tv.setText("昵称只能由数字、英文、中文、下划线组成");
		        		nickname_et.setTextColor(Color.parseColor("#333333"));
		        		confirm_bt.setTextColor(Color.parseColor("#999999"));
		    			confirm_bt.setClickable(false);
		        	}
	        		else{
		        		confirm_bt.setClickable(true);	        			
	        		}
	        	}
	        }
	        
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        
	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });

		/**
		 * 创建一个PopupWindow
		 * 参数1：contentView 指定PopupWindow的内容
		 * 参数2：width 指定PopupWindow的宽度
		 * 参数3：height 指定PopupWindow的高度
		 */
		PopupWindow mPopupWindow;
		// The last argument makes the popup focusable, so the EditText can take keyboard input.
		mPopupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

		// 设置PopupWindow的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		mPopupWindow.setOutsideTouchable(true);
		// Resizes the popup when the keyboard opens, so the input and buttons stay in view.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.popupwidow_ll);

		// Returned unshown. The caller shows it and tells cancel from confirm by view id in
		// mOnClickListener.
		return mPopupWindow;
	}

	public static Dialog finishXinshouShoutouDialog(Context context,String imageUrl, OnSingleClickListener mClickListener) {

		final View view = LayoutInflater.from(context).inflate(R.layout.finish_xinshou_shoutou_dialog, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		ImageView iv=(ImageView) view.findViewById(R.id.iv);
		final  View tv=view.findViewById(R.id.tv);
		
		ImageLoader.getInstance().displayImage(imageUrl,iv );
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
	
		rel_close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					// cancel rather than dismiss, so any cancel listener set by the caller also
					// runs.
					mDialog.cancel();
				}
				
			}
		});
		// The caller's listener does not close this dialog by itself.
		tv.setOnClickListener(mClickListener);
		return mDialog;
	}
	
	public static Dialog redPackage2Dialog(final Context context, String imageUrl) {

		final View view = LayoutInflater.from(context).inflate(R.layout.redpackage_xinshou_homepage_dailog, null);
		final View rel_close=view.findViewById(R.id.rel_close);
		final ImageView iv_redpackage_detail = (ImageView) view
				.findViewById(R.id.iv_redpackage_detail);
		final TextView tv_toRegister = (TextView) view.findViewById(R.id.tv_toRegister);
		final TextView tv_toLogin = (TextView) view.findViewById(R.id.tv_toLogin);
		final View rel_container = view.findViewById(R.id.rel_container);
		final RelativeLayout rel_content_1 = (RelativeLayout) view.findViewById(R.id.rel_content_1);
		final ImageView iv_gai = (ImageView) view.findViewById(R.id.iv_gai);
		final ImageView iv_open = (ImageView) view.findViewById(R.id.iv_open);
		if(!TextUtils.isEmpty(imageUrl))
		{
			ImageLoader.getInstance().displayImage(imageUrl, iv_redpackage_detail);
		}
		// Register and login stay disabled until the open animation ends, so neither can fire
		// while the envelope is still closed.
		tv_toRegister.setEnabled(false);
		tv_toLogin.setEnabled(false);
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
	
		rel_close.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
				
			}
		});
		
		iv_open.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Disabled first, so a second tap cannot restart the animations.
				iv_open.setEnabled(false);
				         AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					       alphaAnimation.setDuration(500);
					       alphaAnimation.setFillAfter(true);
						   rel_content_1.startAnimation(alphaAnimation); 
						 
						    final AnimationSet animationSet = new AnimationSet(true);
						    animationSet.addAnimation(alphaAnimation);
						    // Scales to 1.3x about the view's centre over the same 500 ms as the
						    // fade.
						    final ScaleAnimation  scaleAnimation=new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,Animation.RELATIVE_TO_SELF , 0.5f, Animation.RELATIVE_TO_SELF , 0.5f);
						    scaleAnimation.setDuration(500);
						    animationSet.addAnimation(scaleAnimation);
						    animationSet.setFillAfter(true);
						    iv_open.startAnimation(animationSet);
						    
						    final MyAnimation  animation=new MyAnimation();
						    animation.setFillAfter(true);
						    iv_gai.startAnimation(animation);
						    
					        // Setting the listener after startAnimation still works, because the
					        // animation only runs on later frames.
					        animationSet.setAnimationListener(new Animation.AnimationListener() {              
				                @Override
				                public void onAnimationStart(Animation animation) {
				                }              
				                @Override
				                public void onAnimationRepeat(Animation animation) {
				                }              
				                @Override
				                public void onAnimationEnd(Animation animation) {
				                	// After the fade and scale, the container is hidden and the
				                	// two buttons become usable.
				                	rel_container.setVisibility(View.GONE);
				                	tv_toRegister.setEnabled(true);
				            		tv_toLogin.setEnabled(true);
				                }
					        });
			}
		});
		tv_toRegister.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
               //跳转页面
				if(mDialog!=null)
				{mDialog.cancel();}
				// The context should be an Activity, since no FLAG_ACTIVITY_NEW_TASK is added. The
				// dialog is cancelled before the new page starts.
				Intent intent=new Intent(context, RegisterActivity.class);
				context.startActivity(intent);
			}
		});
		tv_toLogin.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				//跳转页面
				if(mDialog!=null)
				{mDialog.cancel();}
				Intent intent =new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
		
		return mDialog;
	}
	
	
	/**
	 * 注册成功页面
	 * @param context
	 * @param imageUrl
	 * @return
	 */
	public static Dialog registerSuccessDialog(final Context context,String imageUrl) {

		final View view = LayoutInflater.from(context).inflate(R.layout.register_success_dialog, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		ImageView iv=(ImageView) view.findViewById(R.id.iv);
		final View tv_close_register_success = view.findViewById(R.id.tv_close_register_success);
		final TextView tv=(TextView) view.findViewById(R.id.tv);
		
		if(!TextUtils.isEmpty(imageUrl))
		{
			ImageLoader.getInstance().displayImage(imageUrl,iv);
		}
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
	
		rel_close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
				
			}
		});
		
		tv_close_register_success.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
			}
		});
		
		tv.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
				
			}
		});
		
		
		// Runs on cancel only, not on dismiss. Each close view, an outside touch and the back key
		// all cancel, so every way out shows this toast.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
				AppUtil.makeToastForCustomer(context, "您尚未开通存管账户\n请先开通");
			}
		});
		
		return mDialog;
	}

	/**
	 * 完成新手任务弹框
	 * @param context
	 * @param title
	 * @param num
	 * @param couponCount
	 * @param mClickListener
	 * @return
	 */
	public static Dialog finishFirstRechargeDialog(Context context,String title,String num,String couponCount, OnSingleClickListener mClickListener) {

		final View view = LayoutInflater.from(context).inflate(R.layout.finish_first_recharge_dailog, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		ImageView iv=(ImageView) view.findViewById(R.id.iv);
		final  View tv=view.findViewById(R.id.tv);
		TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
		TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
		TextView tv_count=(TextView) view.findViewById(R.id.tv_count);
		
		tv_title.setText("恭喜您获得首充红包");
		
		// An empty num leaves the text set by the layout.
		if(!TextUtils.isEmpty(num))
		{
			tv_num.setText(num);
		}
		// A null couponCount is shown as "×null".
		tv_count.setText("×"+couponCount);
		
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		// This dialog cannot be closed by touch or the back key. Only the caller's mClickListener
		// on tv can end it, and it must close the dialog itself.
		mDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
		mDialog.setCancelable(false);
	
		tv.setOnClickListener(mClickListener);
		return mDialog;
	}
	
	/**
	 * 提醒设置头像Dailog
	 * @param context
	 * @param imageUrl
	 * @return
	 */
	public static Dialog toSetHeadDialog(Context context,String imageUrl) {

		final View view = LayoutInflater.from(context).inflate(R.layout.tosethead_dialog, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		ImageView iv=(ImageView) view.findViewById(R.id.iv);
		TextView tv=(TextView) view.findViewById(R.id.tv);
		
		ImageLoader.getInstance().displayImage(imageUrl,iv );
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
	
		rel_close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
				
			}
		});
		tv.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
			}
		});
		// Shown at once, so callers must not call show() again.
		mDialog.show();
		return mDialog;
	}
	
	/**
	 * 特权dialog
	 * @param context
	 * @param arrs
	 * @param position
	 * @param mOnClickListener
	 * @param callback
	 * @return
	 */
	public static Dialog privilegeDialog(final Context context, final List<Privilege> arrs, final int position, View.OnClickListener mOnClickListener, final PrivilegeViewPagerAdapter.OnViewPagerItemListener callback) {
		
		final View view = LayoutInflater.from(context).inflate(R.layout.privilege_dialog, null);
		RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img);
		// Closing is left to the caller's listener, which needs the returned Dialog.
		close_img.setOnClickListener(mOnClickListener);
		CycleViewPager viewPager = (CycleViewPager) view.findViewById(R.id.viewpager_dialog);
		// Adds a 100 dp margin between pages. The position should be a valid index into arrs.
		viewPager.setPageMargin(SystemUtils.dip2px(context, 100.0f));
		PrivilegeViewPagerAdapter adapter = new PrivilegeViewPagerAdapter(context, arrs);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		adapter.setOnViewPagerItemListener(callback);

		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
			
		return mDialog;
	}
	
	/**
	 * 完成投资，恭喜获得首投奖励
	 * @param context
	 * @return
	 */
	public static Dialog finishFirstRechargeDialog2(Context context) {
		
		final View view = LayoutInflater.from(context).inflate(R.layout.finish_first_recharge_dailog2, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		final View rel_container = view.findViewById(R.id.rel_container);
		final RelativeLayout rel_content_1 = (RelativeLayout) view.findViewById(R.id.rel_content_1);
		final ImageView iv_gai = (ImageView) view.findViewById(R.id.iv_gai);
		final ImageView iv_open = (ImageView) view.findViewById(R.id.iv_open);
		final View tv=view.findViewById(R.id.tv);
		// tv stays disabled until the open animation ends. After that, a tap cancels the dialog.
		tv.setEnabled(false);
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		
		rel_close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
				
			}
		});
		tv.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				if(mDialog!=null)
				{
					mDialog.cancel();
				}
			}
		});
		iv_open.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				iv_open.setEnabled(false);
				         AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					       alphaAnimation.setDuration(500);
					       alphaAnimation.setFillAfter(true);
						   rel_content_1.startAnimation(alphaAnimation); 
						 
						    AnimationSet animationSet = new AnimationSet(true);
						    animationSet.addAnimation(alphaAnimation);
						    ScaleAnimation  scaleAnimation=new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,Animation.RELATIVE_TO_SELF , 0.5f, Animation.RELATIVE_TO_SELF , 0.5f);
						    scaleAnimation.setDuration(500);
						    animationSet.addAnimation(scaleAnimation);
						    animationSet.setFillAfter(true);
						    iv_open.startAnimation(animationSet);
						    
						    MyAnimation  animation=new MyAnimation();
						    animation.setFillAfter(true);
						    iv_gai.startAnimation(animation);
						    
					        animationSet.setAnimationListener(new Animation.AnimationListener() {              
				                @Override
				                public void onAnimationStart(Animation animation) {
				                }              
				                @Override
				                public void onAnimationRepeat(Animation animation) {
				                }              
				                @Override
				                public void onAnimationEnd(Animation animation) {
				                	rel_container.setVisibility(View.GONE);
				                	tv.setEnabled(true);
				                }
					        });
			}
		});
		
		// Shown at once, unlike most builders here, which return the dialog unshown.
		mDialog.show();
		return mDialog;
	}
	
	
	
	/**
	 * 公用Dialog（含取消按钮）
	 * @param context
	 * @return
	 */
	public static Dialog communalDialog(Context context, View.OnClickListener callback){
		View v = LayoutInflater.from(context).inflate(R.layout.communaldialog_layout, null);
		TextView cancel_tv_bt = (TextView) v.findViewById(R.id.cancel_tv_bt);
		// Both buttons share one callback. The caller tells them apart by view id and closes the
		// dialog itself.
		cancel_tv_bt.setOnClickListener(callback);
		
		TextView re_share_bt = (TextView) v.findViewById(R.id.re_share_bt);
		re_share_bt.setOnClickListener(callback);
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		return mDialog;
	}
	/**
	 * 公用Dialog（不含取消按钮）
	 * @param context
	 * @return
	 */
	public static Dialog communalDialog1(Context context, View.OnClickListener callback){
		View v = LayoutInflater.from(context).inflate(R.layout.communaldialog_layout1, null);
		
		TextView re_share_bt = (TextView) v.findViewById(R.id.re_share_bt);
		re_share_bt.setOnClickListener(callback);
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		return mDialog;
	}
	/**
	 * 公用Dialog（不含取消按钮，可设置内容和按钮文字）
	 * @param context
	 * @return
	 */
	public static Dialog communalDialog1(Context context, String content, String sure, View.OnClickListener callback){
		View v = LayoutInflater.from(context).inflate(R.layout.communaldialog_layout1, null);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		TextView re_share_bt = (TextView) v.findViewById(R.id.re_share_bt);
		// content and sure replace the layout's text. There is no cancel button; touching outside
		// still closes the dialog.
		tv_content.setText(content);
		re_share_bt.setText(sure);
		re_share_bt.setOnClickListener(callback);
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		return mDialog;
	}
}
