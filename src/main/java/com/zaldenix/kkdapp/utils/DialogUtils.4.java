package com.zaldenix.kkdapp.utils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.SignRuleActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.ShareView;
import com.zaldenix.kkdapp.view.rainView.RainView;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout here is inflated with a null parent because the view becomes dialog or popup
 * content; the lint warning for that is suppressed.
 */
@SuppressLint("InflateParams")
public class DialogUtils {
	
    /**
     * 签到恭喜获得福币pop(新版)
     * @param ctx
     * @return
     */
    public static Dialog signInSuccessDialog4( Context ctx, final int signInDays, int sumnum,
    		String summaryFooter, String appsignRuleUrl,String couponDesc, String couponAmount,int isRepairSigninStatus ,List<String> dataList,View.OnClickListener mOnClickListener  ) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bg_sign_dialog_new, null);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        //循环day 用于判断显示

        List<Integer> dayList = SystemUtils.signDay(signInDays);

        RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img); //关闭按钮
        RelativeLayout close_img1 = (RelativeLayout) view.findViewById(R.id.close_img1); //关闭按钮
        RainView view1= (RainView) view.findViewById(R.id.rain_dialog);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rel_tip_content); //tips
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.retroactive_ll); //tips

        //总签到天数和获得幸运币个数
        TextView num_day_signed = (TextView) view.findViewById(R.id.num_day_signed);
        TextView num_happybi_signed = (TextView) view.findViewById(R.id.num_happybi_signed);
        //签到规则
        TextView tv_footer = (TextView) view.findViewById(R.id.tv_footer);
        LinearLayout linear_toRule = (LinearLayout) view.findViewById(R.id.linear_toRule);
        linear_toRule.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, SignRuleActivity.class);
                ctx.startActivity(intent);
            }
        });

        /**
         * 优惠券领取结果显示
         */
		TextView get_tv1 = (TextView) view.findViewById(R.id.get_tv1);
		TextView get_tv2 = (TextView) view.findViewById(R.id.get_tv2);
		TextView plus_tv = (TextView) view.findViewById(R.id.plus_tv);
		TextView coupon_amount_tv = (TextView) view.findViewById(R.id.coupon_amount_tv);
		TextView coupon_type_tv = (TextView) view.findViewById(R.id.coupon_type_tv);
		//判断是否有优惠券可以领取
		//领取失败
		if(TextUtils.isEmpty(couponDesc)){
			get_tv1.setVisibility(View.GONE);
			get_tv2.setVisibility(View.VISIBLE);
			plus_tv.setVisibility(View.GONE);
			coupon_amount_tv.setVisibility(View.GONE);
			coupon_type_tv.setVisibility(View.GONE);
		}else{
			get_tv1.setVisibility(View.VISIBLE);
			get_tv2.setVisibility(View.GONE);
			plus_tv.setVisibility(View.VISIBLE);
			coupon_amount_tv.setVisibility(View.VISIBLE);
			coupon_amount_tv.setText(couponAmount);
			coupon_type_tv.setVisibility(View.VISIBLE);
			coupon_type_tv.setText(couponDesc);
		}
		
		LogUtil.e("TAG", signInDays%7+"");
        ImageView progress = (ImageView) view.findViewById(R.id.progress);
        
        //当前天数
        if(signInDays%7==0){
	        	if(signInDays==0){
					progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 0);
	        	}else{
		        	if(signInDays>0){
		        		progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 293);
		        	}
	        }
        }else if(signInDays%7==1){
        	progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 15);
        }else if(signInDays%7==2){
        	progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 61);
        }else if(signInDays%7==3){
        	progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 105);
        }else if(signInDays%7==4){
        	progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 150);
        }else if(signInDays%7==5){
        	progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 195);
		}else if(signInDays%7==6){
        	progress.getLayoutParams().width = SystemUtils.dip2px(ctx, 241);
		}
        
        
        //每天对应的位置的TextView
        TextView one_day_tv = (TextView) view.findViewById(R.id.one_day_tv);
        TextView another_day_tv = (TextView) view.findViewById(R.id.another_day_tv);
        TextView three_day_tv = (TextView) view.findViewById(R.id.three_day_tv);
        TextView four_day_tv = (TextView) view.findViewById(R.id.four_day_tv);
        TextView five_day_tv = (TextView) view.findViewById(R.id.five_day_tv);
        TextView six_day_tv = (TextView) view.findViewById(R.id.six_day_tv);
        TextView seven_day_tv = (TextView) view.findViewById(R.id.seven_day_tv);
        
        // The order of this list is the order of the days: index i is the i-th day of the cycle in
        // both the colouring loop and the label loop below.
        List<TextView> daytvList = new ArrayList<TextView>();
        
        daytvList.add(one_day_tv);
        daytvList.add(another_day_tv);
        daytvList.add(three_day_tv);
        daytvList.add(four_day_tv);
        daytvList.add(five_day_tv);
        daytvList.add(six_day_tv);
        daytvList.add(seven_day_tv);
        
        //改变签过的TextView显示的颜色
        if(signInDays%7!=0){
        	 for(int colorId=0;colorId<signInDays%7;colorId++){
        		 daytvList.get(colorId).setTextColor(Color.parseColor("#f95933"));
        	 }
         }else{
        	 if(signInDays!=0){
        	   for(int colorId=0;colorId<7;colorId++){
             		daytvList.get(colorId).setTextColor(Color.parseColor("#f95933"));
                 } 
        	 }
         }

        
        // dayList may hold at most seven entries, one per label; its i-th value becomes the text
        // of the i-th day label.
        for (int i = 0; i < dayList.size(); i++) {
			
        	daytvList.get(i).setText(String.valueOf(dayList.get(i))+"天");
		}
        //每天对应的位置的Imageview
        ImageView posion_img1 = (ImageView) view.findViewById(R.id.posion_img1);
        ImageView posion_img2 = (ImageView) view.findViewById(R.id.posion_img2);
        ImageView posion_img3 = (ImageView) view.findViewById(R.id.posion_img3);
        ImageView posion_img4 = (ImageView) view.findViewById(R.id.posion_img4);
        ImageView posion_img5 = (ImageView) view.findViewById(R.id.posion_img5);
        ImageView posion_img6 = (ImageView) view.findViewById(R.id.posion_img6);
        ImageView posion_img7 = (ImageView) view.findViewById(R.id.posion_img7);
        
        List<ImageView> position_imgList = new ArrayList<ImageView>();
        
        position_imgList.add(posion_img1);
        position_imgList.add(posion_img2);
        position_imgList.add(posion_img3);
        position_imgList.add(posion_img4);
        position_imgList.add(posion_img5);
        position_imgList.add(posion_img6);
        position_imgList.add(posion_img7);

        // Shows the marker on the last signed day of the cycle: index signInDays % 7 - 1, or index
        // 6 for a completed week. With 0 days no marker is shown. signInDays is expected to be
        // non-negative, since a negative remainder would give a negative index.
        if(signInDays%7==0){
          if(signInDays!=0){
        	  position_imgList.get(6).setVisibility(View.VISIBLE);
          }
        }else{
        	position_imgList.get(signInDays%7-1).setVisibility(View.VISIBLE);
        }
       
        num_day_signed.setText(signInDays+"");
        num_happybi_signed.setText(sumnum+"");
        tv_footer.setText(summaryFooter);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        close_img1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        close_img.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });

        // Unlike the other builders here, this one shows the dialog before returning it.
        mDialog.show();
        return mDialog;
    }
	
    /**
     * 显示说明文字的弹窗
     * @param context
     * @param describe
     * @return
     */
    public static Dialog  myRegularDialog( Context context ,String describe) {
    	LayoutInflater inflater = 
    			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = inflater.inflate(R.layout.myregular_dialog, null);
  
    	TextView describe_tv =(TextView) view.findViewById(R.id.describe_tv);
    	describe_tv.setText(describe);
    	RelativeLayout close =(RelativeLayout) view.findViewById(R.id.close);

        // Returned without show(). Outside touches are ignored, so the close button is the only
        // way out besides the back key.
        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        
        close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
       
        return mDialog;
      }
    
    /**
     * 指定平台分享
     * @param platform
     * @param ctx
     * @param nShareCallback
     * @return
     */
    public static Dialog shareDialogPlatform(String platform,
            final Activity ctx, ShareView.ShareCallback nShareCallback) {
    	
		ShareView view = new ShareView(ctx);
		view.setPlatform(platform);
		
		final Dialog mAlertDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    
		mAlertDialog.setContentView(view, params);
		mAlertDialog.setCanceledOnTouchOutside(true);

		final ShareView.ShareCallback finalnShareCallback = nShareCallback;
		// Each button forwards to the caller's callback first and then cancels, so the alpha reset
		// happens after the share has started. nShareCallback is called with no null check, so it
		// must not be null.
		view.setShareCallback(new ShareView.ShareCallback() {
			
            @Override
            public void onShareToWxCycle() {
            	finalnShareCallback.onShareToWxCycle();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToWx() {
            	finalnShareCallback.onShareToWx();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToSina() {
            	finalnShareCallback.onShareToSina();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToQzone() {
            	finalnShareCallback.onShareToQzone();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToQQ() {
            	finalnShareCallback.onShareToQQ();
            	mAlertDialog.cancel();
            }
        });
        
        // Puts the activity window back to alpha 1.0. Every close path wired here (a share button,
        // the cancel text, an outside touch, the back key) goes through cancel(), so this runs on
        // each of them.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WindowManager.LayoutParams lp = ctx.getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                ctx.getWindow().setAttributes(lp);
                ctx.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

		TextView dialog_canle = (TextView) view.findViewById(R.id.dialog_canle);
        dialog_canle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            	mAlertDialog.cancel();
            }
        });
        
        // Dims the host activity as soon as the dialog is built, before the caller shows it. The
        // caller must then show or cancel it, because only the cancel listener restores full
        // opacity; a plain dismiss() does not run an OnCancelListener.
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = 0.6f;
        ctx.getWindow().setAttributes(lp);
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return mAlertDialog;
    	
    }
	
    /**
     * 生成分享活动的dialog
     * @param ctx
     * @return
     */
    public static Dialog generateShareActDialog( final Activity ctx, ShareView.ShareCallback nShareCallback ) {
    	
		ShareView view = new ShareView(ctx);
		
		final Dialog mAlertDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mAlertDialog.setContentView(view, params);
		mAlertDialog.setCanceledOnTouchOutside(true);

		final ShareView.ShareCallback finalnShareCallback = nShareCallback;
		// Same forwarding as the platform dialog: the caller's callback runs first, then cancel()
		// restores the window. nShareCallback must not be null.
		view.setShareCallback(new ShareView.ShareCallback() {
            @Override
            public void onShareToWxCycle() {
            	finalnShareCallback.onShareToWxCycle();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToWx() {
            	finalnShareCallback.onShareToWx();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToSina() {
            	finalnShareCallback.onShareToSina();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToQzone() {
            	finalnShareCallback.onShareToQzone();
            	mAlertDialog.cancel();
            }

            @Override
            public void onShareToQQ() {
            	finalnShareCallback.onShareToQQ();
            	mAlertDialog.cancel();
            }
            
        });
		
		// Restores alpha 1.0 on every cancel path, matching the 0.6 set at the end of this method.
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WindowManager.LayoutParams lp = ctx.getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                ctx.getWindow().setAttributes(lp);
                ctx.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
		
		TextView dialog_canle = (TextView) view.findViewById(R.id.dialog_canle);
        dialog_canle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            	mAlertDialog.cancel();
            }
        });
        
        // Same dimming as the platform share dialog. The window stays at 0.6 until the dialog is
        // cancelled, so a built but never shown dialog leaves the activity dimmed.
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = 0.6f;
        ctx.getWindow().setAttributes(lp);
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return mAlertDialog;
    
     }
    
    /**构造网银支付提示信息的网页显示
     * @param context
     * @param url
     * @return
     */
    
    public static Dialog  onlineBankingDialog( Context context,String url,String amount ,View.OnClickListener listener) {
    	//获取LayoutInflater
    	LayoutInflater inflater = 
    			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	//调用inflate方法加载布局  
    	View view = inflater.inflate(R.layout.onlinebankingdialog, null);
    	
     	// The listener passed in is the only close action this method wires up.
     	RelativeLayout recharge_title_img =(RelativeLayout) view.findViewById(R.id.recharge_title_img);
    	recharge_title_img.setOnClickListener(listener);
    	
    	WebView webview= (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");// 这里设置的要和html中的charset一致，否则仍然会乱码
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Every link click is handled here and returning true stops the default navigation. Only
		// http and https URLs are loaded again inside this WebView; any other scheme is dropped.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {

				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时不继续加载
				handler.cancel();
			}

		});
		// The body is the single form field amount, appended as-is, so the caller passes a value
		// that needs no URL encoding. The POST starts as soon as the dialog is built, before it is
		// shown.
		String postdata = "amount=" + amount;
		webview.postUrl(url, postdata.getBytes());// 记得这里要加上postdata.getBytes()


        // Returned without show(). Outside touches do not close it, so the caller both shows it
        // and closes it through the title image listener.
        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        
        mDialog.setContentView(view);
        
        mDialog.setCanceledOnTouchOutside(false);
      
        return mDialog;
      }
    
	/*************popupwindow****************************************/


    /**
     *
     * @param context
     * @param content  显示的内容
     */
	public static PopupWindow bubblePupopwindow(Context context,String content){

		View view = LayoutInflater.from(context).inflate(
				R.layout.bubblepupopwindow, null);
		 
	   TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
	   content_tv.setText(content);
		// Returned without being shown, so the caller picks the anchor. Focusable and
		// outside-touchable with a non-null background let an outside touch or the back key
		// dismiss it; on older Android versions a PopupWindow with no background ignores outside
		// touches.
		PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可以获取焦点
		pw.setFocusable(true);
		// 设置可以触摸弹出框以外的区域
		pw.setOutsideTouchable(true);
		// 设置一个空的BitmapDrawable作为背景
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwindow的显示和消失动画
		pw.setAnimationStyle(R.style.animationPreview);
		
		return pw;

	}
//提示气泡
	public static PopupWindow bubblePupopwindow2(Context context,String content,float coordinate){

        View view = LayoutInflater.from(context).inflate(
                R.layout.bubblepupopwindow2, null);

        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        content_tv.setText(content);

        RelativeLayout mrl = (RelativeLayout) view.findViewById(R.id.mrl);
        RelativeLayout.LayoutParams params = null;
        // coordinate is a float compared against exact values: only 11, 12, 16, 6 and 10 get their
        // own left margin, and anything else uses 70 dp. The bubble body is always 265 dp wide.
        if (coordinate == 11){
             params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,55);
            }else if (coordinate == 12){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,70);
        }else if (coordinate == 16){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,60);
        }else if (coordinate == 6){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,75);
        }else if (coordinate == 10){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,43);
        }else{
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,70);
        }

        mrl.setLayoutParams(params);
        // Configured the same way as the first bubble, so it also closes on an outside touch or
        // the back key, and the caller shows it.
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        pw.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        pw.setOutsideTouchable(true);
        // 设置一个空的BitmapDrawable作为背景
        pw.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow的显示和消失动画
        pw.setAnimationStyle(R.style.animationPreview);

        return pw;

    }
    /**
     * 提示气泡
     * @param context
     * @param content
     * @param coordinate
     * @return
     */
    public static PopupWindow bubblePupopwindow3(Context context,String content,float coordinate){

        View view = LayoutInflater.from(context).inflate(
                R.layout.bubblepupopwindow3, null);

        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        content_tv.setText(content);

        RelativeLayout mrl = (RelativeLayout) view.findViewById(R.id.mrl);
        RelativeLayout.LayoutParams params = null;
        // Exact float matches again; here the body is 286 dp wide, and an unmatched coordinate
        // gets a 30 dp margin.
        if (coordinate == 11){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context,286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,55);
        }else if (coordinate == 12){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,30);
        }else if (coordinate == 16){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,45);
        }else if (coordinate == 6){
            // Compares the exact pixel width: only a 540 px wide screen gets 30 dp, every other
            // width gets no margin.
            if(SystemUtils.getScreenWidth(context)==540){
                params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context,286), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = SystemUtils.dip2px(context,30);
            }else{
                params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286 ), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = SystemUtils.dip2px(context,0);
            }
        }else if (coordinate == 10){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,67);
        }else{
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,30);
        }
        mrl.setLayoutParams(params);
        // Same popup setup as the other bubbles; only the layout and the margin rules differ.
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        pw.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        pw.setOutsideTouchable(true);
        // 设置一个空的BitmapDrawable作为背景
        pw.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow的显示和消失动画
        pw.setAnimationStyle(R.style.animationPreview);

        return pw;

    }
    /**
     * 提示气泡
     * @param context
     * @param content
     * @param coordinate
     * @return
     */
    public static PopupWindow bubblePupopwindow4(Context context,String content,float coordinate){

        View view = LayoutInflater.from(context).inflate(
                R.layout.bubblepupopwindow4, null);

        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        content_tv.setText(content);

        RelativeLayout mrl = (RelativeLayout) view.findViewById(R.id.mrl);
        RelativeLayout.LayoutParams params = null;
        // For coordinate 3, only a 1080 px wide screen whose height is neither 1776 nor 1812 px
        // gets 57 dp; every other size gets 40 dp. The sizes are matched exactly, in pixels.
        if (coordinate == 3){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context,286), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (SystemUtils.getScreenWidth(context) == 1080){
                if (SystemUtils.getScreenHeight(context) == 1776){
                    params.leftMargin = SystemUtils.dip2px(context,40);
                }else if (SystemUtils.getScreenHeight(context) == 1812){
                    params.leftMargin = SystemUtils.dip2px(context,40);
                }else{
                    params.leftMargin = SystemUtils.dip2px(context,57);
                }
            }else{
                params.leftMargin = SystemUtils.dip2px(context,40);
            }
        }else if (coordinate == 4){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,55);
        }else if (coordinate == 1){
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only an exactly 480 px wide screen gets the smaller 22 dp margin.
            if (SystemUtils.getScreenWidth(context) == 480){
                params.leftMargin = SystemUtils.dip2px(context,22);
            }else {
                params.leftMargin = SystemUtils.dip2px(context, 42);
            }
        }else{
            params = new   RelativeLayout.LayoutParams(SystemUtils.dip2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = SystemUtils.dip2px(context,40);
        }
        mrl.setLayoutParams(params);
        // Same popup setup as the other bubbles; the caller shows it.
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        pw.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        pw.setOutsideTouchable(true);
        // 设置一个空的BitmapDrawable作为背景
        pw.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow的显示和消失动画
        pw.setAnimationStyle(R.style.animationPreview);

        return pw;

    }
}
