package com.zaldenix.kkdapp.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.RegularSelectorAdapter;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.entity.MyProperty;
import com.zaldenix.kkdapp.view.KKdDialog;

import java.io.IOException;
import java.util.Timer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Factory methods that build the app's dialogs, plus shared dialog and popup state.
 */
@SuppressLint("InflateParams") public class DialogUtils {

	/**
	 * This is created when the class is first loaded and is bound to that thread's Looper, so the
	 * first use must happen on a thread that has one.
	 */
	private static Handler mHandler = new Handler();
	static Dialog mDialog;
	static ObjectAnimator animator = null;
	static ObjectAnimator rlanimator = null;
	/**
	 * This holds the single current pop dialog. It is replaced by generatePopDialog and read by
	 * reLayoutPopDialog and the click handlers.
	 */
	public static KKdDialog mPopDialog;
	public static View view;
	public static RelativeLayout rel_toast;
	public static TextView tv_content;
	public static Timer mTimer;							// 计时器
	public static RegularSelectorAdapter mRegularSelectorAdapter;

	public static Dialog generateDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root means the layout's own root layout params are not applied,
		// and the dialog window decides the size.
		View view = inflater.inflate(R.layout.alert_dialog, null);

		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message);
		tvContent.setText(rid);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(confirmListener);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		mAlertDialog.setContentView(view);
		// A touch outside does not close the dialog, but the back key still cancels it because it
		// stays cancelable.
		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}

	public static Dialog generate2BDialog(Context ctx,String text,String button1,String button2, View.OnClickListener confirmListener,View.OnClickListener cancleListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_2button, null);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message);
		tvContent.setText(text);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm);
		confirmBtn.setText(button1);
		TextView cancleBtn = (TextView)view.findViewById(R.id.cancle);
		cancleBtn.setText(button2);
		confirmBtn.setOnClickListener(confirmListener);
		cancleBtn.setOnClickListener(cancleListener);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		mAlertDialog.setContentView(view);
		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}


	/**中奖
	 * @param text			语句文字字符串
	 * @param highlightStart   高亮起始位置
	 * @param highlightlength 高亮长度
	 * @return
     */
	public static Dialog getTenderAffirmDialog(Context context , String text, int highlightStart, int highlightlength, View.OnClickListener confirmListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.take_out_award, null);
		RelativeLayout close = (RelativeLayout)view.findViewById(R.id.close);
		close.setOnClickListener(confirmListener);
		TextView take_out_tv = (TextView) view.findViewById(R.id.take_out_tv);
		Button take_out_bgf = (Button) view.findViewById(R.id.take_out_bgf);
		// The font is loaded from assets on every call, and createFromAsset throws if the asset is
		// absent.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "w5gb5.ttc");

		// 设置字体样式和字体颜色
		SpannableString msp = new SpannableString(text);
		// The span covers highlightStart up to, but not including, highlightStart +
		// highlightlength. That end must not pass text.length(), or setSpan throws. For example,
		// with text "恭喜获得88元", start 4 and length 2, the highlight covers "88".
		// EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either edge.
		msp.setSpan(new AbsoluteSizeSpan(SystemUtils.dip2px(context, 34)), highlightStart, highlightStart + highlightlength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(0xFFFF6009), highlightStart, highlightStart + highlightlength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		take_out_tv.setText(msp);
		take_out_tv.setTypeface(tf);
		take_out_bgf.setTypeface(tf);
		take_out_bgf.setOnClickListener(confirmListener);
		Dialog mDialog = new Dialog(context, R.style.dialog);// 定义样式
		mDialog.setContentView(view);
		// Unlike the other award dialog, a touch outside closes this one.
		mDialog.setCanceledOnTouchOutside(true);
		return mDialog;
	}

	/**
	 * @param context
	 * @param confirmListener  点击
     * @return
     */
	public static Dialog getTenderAffirmDialog(Context context , View.OnClickListener confirmListener){
		View view = LayoutInflater.from(context).inflate(R.layout.take_success_award, null);
		Button luck_draw=(Button) view.findViewById(R.id.luck_draw);
		RelativeLayout close_rl=(RelativeLayout) view.findViewById(R.id.close_rl);
		luck_draw.setOnClickListener(confirmListener);
		close_rl.setOnClickListener(confirmListener);

		// 定义Dialog布局和参数
		Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}


	/**首页公告
	 * @param context
	 * @param title   标题
	 * @param desc    描述
	 * @param confirmListener   点击操作
     * @return
     */
	@SuppressLint("NewApi")
	public static Dialog getHomeNoticeDialog(Context context,String title , String desc, View.OnClickListener confirmListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.homenoticedialog, null);

		TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);  //描述信息
		RelativeLayout close = (RelativeLayout)view.findViewById(R.id.close);
		close.setOnClickListener(confirmListener);
		desc_tv.setText(desc);

		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);  //标题
		title_tv.setText(title);
		TextPaint paint = title_tv.getPaint();
		// Fake bold makes the paint draw the title bold without needing a bold typeface.
		paint.setFakeBoldText(true);
		title_tv.setOnClickListener(confirmListener);
		Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		return mDialog;
	}

	/**
	 *设置首页弹框显示信息
	 * @param context  上下文
	 * @param is 是否显示风险提示信息   true 有 false 没有
     */
	public static void reLayoutPopDialog(Context context, boolean is) {
		int dp25=SystemUtils.dip2px(context, 25);
		int dp50=SystemUtils.dip2px(context, 50);
		// On API 19 and above, the heights are used as they are and the ignore button gets 50dp of
		// top padding. On older versions, the status bar height is subtracted from each image and
		// the padding is 25dp on every side.
		if(Build.VERSION.SDK_INT>=19) {
			ImageView img1 = (ImageView) mPopDialog.findViewById(R.id.step1_img1);
			String json = PreferenceUtils.getInstance().getMyproperty(context);
			MyProperty myProperty = null;
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				AllAccountInfo mAllAccountInfo = gson.fromJson(json, AllAccountInfo.class);
				myProperty = mAllAccountInfo.getOtherData();
			}
			if (myProperty != null && !TextUtils.isEmpty(myProperty.getSafetyTips())) {
			}
			ViewGroup.LayoutParams params1 = img1.getLayoutParams();
			params1.height = SystemUtils.dip2px(context, is ? 332 : 302);
			img1.setLayoutParams(params1);

			ImageView img2 = (ImageView) mPopDialog.findViewById(R.id.ImageView021);
			ViewGroup.LayoutParams params2 = img2.getLayoutParams();
			params2.height = SystemUtils.dip2px(context, is ? 459 : 429);
			img2.setLayoutParams(params2);

			TextView ignore_bt = (TextView) mPopDialog.findViewById(R.id.ignore_bt);
			ignore_bt.setPadding(dp25,dp50,dp25,dp25);
		}else{
			ImageView img1 = (ImageView) mPopDialog.findViewById(R.id.step1_img1);
			ViewGroup.LayoutParams params1 = img1.getLayoutParams();
			params1.height = SystemUtils.dip2px(context, is ? 334 : 304)-SystemUtils.getStatusBarHeight(context);
			img1.setLayoutParams(params1);

			ImageView img2 = (ImageView) mPopDialog.findViewById(R.id.ImageView021);
			ViewGroup.LayoutParams params2 = img2.getLayoutParams();
			params2.height = SystemUtils.dip2px(context, is ? 459 : 429)-SystemUtils.getStatusBarHeight(context);
			img2.setLayoutParams(params2);

			TextView ignore_bt = (TextView) mPopDialog.findViewById(R.id.ignore_bt);
			ignore_bt.setPadding(dp25,dp25,dp25,dp25);
		}
	}
	/**弹框
	 * @param context
	 * @return
     */
	public static Dialog generatePopDialog(Context context){
		String json = PreferenceUtils.getInstance().getMyproperty(context);
		boolean is = false;
		// is becomes true only when stored property JSON exists and its safety tips text is
		// non-empty. It selects the taller layout in reLayoutPopDialog.
		if (json != null && !"".equals(json)) {
			Gson gson = new Gson();
			AllAccountInfo mAllAccountInfo = gson.fromJson(json, AllAccountInfo.class);
			if (!TextUtils.isEmpty(mAllAccountInfo.getOtherData().getSafetyTips())) {
				is = true;
			} else {
				is = false;
			}
		} else {
			is = false;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.know_popupwindow,null);
		// Any earlier pop dialog is cancelled first, so the static field only ever refers to one
		// live pop dialog.
		if(mPopDialog!=null){
			mPopDialog.cancel();
			mPopDialog = null;
		}
		mPopDialog = new KKdDialog(context, R.style.TransparentDialog);
		mPopDialog.setContentView(view);
		final LinearLayout step1_line = (LinearLayout) view.findViewById(R.id.step1_line);
		final LinearLayout step2_line = (LinearLayout) view.findViewById(R.id.step2_line);
		step1_line.setVisibility(View.VISIBLE);
		step2_line.setVisibility(View.GONE);
		final TextView ignore_bt = (TextView) view.findViewById(R.id.ignore_bt);
		ignore_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This reads the static field when tapped, not the dialog built here, so it
				// dismisses whichever pop dialog is stored at that moment.
				mPopDialog.dismiss();
			}
		});
		// The tag must be set before the click listener runs, because the listener calls toString
		// on it. "1" means step one is showing.
		view.setTag("1");
		// 第一次点击切换到第二步，再次点击关闭
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap on the root switches to step two, hides the ignore button and sets
				// the tag to "2". Any later tap dismisses the dialog.
				if(v.getTag().toString().equals("1")){
					step1_line.setVisibility(View.GONE);
					step2_line.setVisibility(View.VISIBLE);
					ignore_bt.setVisibility(View.GONE);
					v.setTag("2");
				}else{
					mPopDialog.dismiss();
				}
			}
		});
		// This must run after mPopDialog is assigned and given its content view, because
		// reLayoutPopDialog looks up its views through the static field rather than through the
		// local view.
		reLayoutPopDialog(context, is);
		return mPopDialog;
	}

	/**首页弹框
	 * @param ctx      上下文
	 * @return
     */
	 public static Dialog getMyDialog(Context ctx){
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.home_popupwindow, null);
		final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		mDialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// A tap anywhere on the root view closes this dialog.
					mDialog.dismiss();
			}
		});
		return mDialog;
	}

	/**
	 * 智能投标名单
	 * @param ctx
	 * @return
     */
	public static Dialog getBidListDialog(final Context ctx){
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bid_list_dialog, null);
		final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		mDialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bid list flag is cleared before dismissing, and a tap anywhere on the root
				// view does both.
				PreferenceUtils.getInstance().setBidListFlag(ctx, false);
				mDialog.dismiss();
			}
		});
		return mDialog;
	}

	/**
	 * @param ctx
	 * @param rid
	 * @param confirmListener
     * @return
     */
	public static Dialog subscribeDialog(Context ctx, int rid, View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_subscribe, null);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_subscribe);
		// Here rid is an int, so setText looks it up as a string resource id. The String overload
		// below shows the text as given.
		tvContent.setText(rid);
		mAlertDialog.setContentView(view);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm_subscribe);
		confirmBtn.setOnClickListener(confirmListener);
		TextView cancelBtn = (TextView)view.findViewById(R.id.cancel_subscribe);
		// The cancel button is hidden, so only the confirm button can be tapped.
		cancelBtn.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(confirmListener);

		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}
	public static Dialog subscribeDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_subscribe, null);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_subscribe);
		tvContent.setText(rid);
		mAlertDialog.setContentView(view);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm_subscribe);
		confirmBtn.setOnClickListener(confirmListener);
		TextView cancelBtn = (TextView)view.findViewById(R.id.cancel_subscribe);
		cancelBtn.setVisibility(View.GONE);
		confirmBtn.setOnClickListener(confirmListener);
		cancelBtn.setOnClickListener(confirmListener);

		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}

	/**添加银行卡
	 * @param ctx
	 * @param rid
	 * @param confirmListener
     * @return
     */
	public static Dialog addBankDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_addbank, null);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_addbank);
		tvContent.setText(rid);
		mAlertDialog.setContentView(view);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm_addbank);
		confirmBtn.setOnClickListener(confirmListener);
		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}

	public static Dialog deleteBankDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_deletebank, null);
		Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_deletebank);
		tvContent.setText(rid);
		mDialog.setContentView(view);
		// Despite the names, confirmBtn is the cancel_deletebank view and cancelBtn is the
		// confirm_deletebank view. Both share one listener, which has to tell them apart by view.
		TextView confirmBtn = (TextView)view.findViewById(R.id.cancel_deletebank);
		confirmBtn.setOnClickListener(confirmListener);
		TextView cancelBtn = (TextView)view.findViewById(R.id.confirm_deletebank);
		cancelBtn.setOnClickListener(confirmListener);
		// 按提示内容调整按钮文字
		if(rid.startsWith("客服电话")){
			cancelBtn.setText("确定");
		}else if(rid.startsWith("客服邮箱")){
			cancelBtn.setText("发送");
		}else if(rid.startsWith("有最新的软件")){
			cancelBtn.setText("下载");
			confirmBtn.setText("以后再说");
		}
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}
	public static Dialog haveDownloadedDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_downloaded, null);
		Dialog mAlertDialog = new Dialog(ctx, R.style.TransparentDialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_deletebank);
		tvContent.setText(rid);
		mAlertDialog.setContentView(view);
		TextView confirmBtn = (TextView)view.findViewById(R.id.cancel_deletebank);
		confirmBtn.setOnClickListener(confirmListener);
		TextView cancelBtn = (TextView)view.findViewById(R.id.confirm_deletebank);
		cancelBtn.setOnClickListener(confirmListener);
		TextView redownload = (TextView)view.findViewById(R.id.redownload);
		// All three buttons report to the same listener.
		redownload.setOnClickListener(confirmListener);
		mAlertDialog.setCanceledOnTouchOutside(false);
		// Not being cancelable also blocks the back key, so only the three buttons can close this
		// dialog.
		mAlertDialog.setCancelable(false);
		return mAlertDialog;
	}

	/**回款方式说明
	 * @param context
	 * @param mOnClickListener
	 * @return
     */
	public static Dialog howRepayment(Context context , View.OnClickListener mOnClickListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.howrepaymentdialog, null);

		TextView close_tv = (TextView) view.findViewById(R.id.close_tv);
		close_tv.setOnClickListener(mOnClickListener);
		Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		// This factory shows the dialog itself, so it is already visible when returned.
		mDialog.show();
		return mDialog;
	}

	/**余额不足
	 * @param context
	 * @param mOnClickListener
	 * @param isBid    是否是投标  true 是 false否
     * @return
     */
	public static Dialog notSufficientFundsDialog(Context context , View.OnClickListener mOnClickListener ,boolean isBid){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.notsufficientfundsdialog, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);   /** 取消*/
		TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
		TextView recharge = (TextView) view.findViewById(R.id.recharge_tv);  /**充值*/
		String type = "余额不足，需充值";
		tv_content.setText(type);
		cancel.setOnClickListener(mOnClickListener);
		recharge.setOnClickListener(mOnClickListener);

		// The message is fixed here. Both the cancel and recharge buttons go to the same listener,
		// which must tell them apart by view.
		Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	/** 签到成功
	 * @param ctx
	 * @param summaryTop     签到成功
	 * @param summaryFooter  签到提示
	 * @param addHappyCurrency  新增欢乐币
	 * @param couponDesc        优惠券描述
	 * @param couponAmount      优惠券数量
	 * @param confirmListener
     * @return
     */
	public static Dialog signInSuccessDialog(Context ctx,String couponflag,String summaryTop, String summaryFooter,int addHappyCurrency,String couponDesc,String couponAmount
	, View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.signsuccessdialog, null);

		TextView tv_num_add = (TextView)view.findViewById(R.id.tv_num_add);   // 新增欢乐币 数值
		TextView tv_num_add_full = (TextView)view.findViewById(R.id.tv_num_add_full);
		TextView tv_num_add_extra_full = (TextView)view.findViewById(R.id.tv_num_add_extra_full);  // 券情况下额外新增数量
		TextView tv_time_signIntip = (TextView)view.findViewById(R.id.tv_time_signIntip);    // 签到提示
		TextView tv_iknow = (TextView)view.findViewById(R.id.tv_iknow);
		TextView tv_rule = (TextView)view.findViewById(R.id.tv_rule);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);             // 签到成功

		TextView tv_type_add_extra_full = (TextView)view.findViewById(R.id.tv_type_add_extra_full);  // 额外新增类型
		TextView tv_flag_type_add_extra_full = (TextView)view.findViewById(R.id.tv_flag_type_add_extra_full);// 额外新增正负

		RelativeLayout rel_nofull = (RelativeLayout)view.findViewById(R.id.rel_nofull);       //无券布局
		RelativeLayout rel_full = (RelativeLayout)view.findViewById(R.id.rel_full);           //有券布局

		tv_title.setText(summaryTop);
		tv_time_signIntip.setText(summaryFooter);
		// The int is turned into a String first, because setText(int) would treat the number as a
		// string resource id.
		tv_num_add.setText(""+addHappyCurrency);
		tv_num_add_full.setText(""+addHappyCurrency);
		tv_type_add_extra_full.setText(couponDesc);
		tv_num_add_extra_full.setText(couponAmount);
		tv_flag_type_add_extra_full.setText("￥");
		
		// When couponflag is "0", the no-coupon layout is shown; when it is "1", the coupon layout
		// is shown. Any other value, including null, leaves both layouts as inflated.
		if("0".equals(couponflag)){
			rel_nofull.setVisibility(View.VISIBLE);
			rel_full.setVisibility(View.GONE);
		}else if("1".equals(couponflag)){
			rel_nofull.setVisibility(View.GONE);
			rel_full.setVisibility(View.VISIBLE);
			// Only "加息券" gets a "+" sign. Every other coupon kind keeps "￥", which is also the
			// default set above.
			if("加息券".equals(couponDesc)){
				tv_flag_type_add_extra_full.setText("+");
			}else{
				tv_flag_type_add_extra_full.setText("￥");
			}
		}

		// 定义Dialog布局和参数
		Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		mDialog.setContentView(view);

		tv_iknow.setOnClickListener(confirmListener);
		tv_rule.setOnClickListener(confirmListener);
		mDialog.setCanceledOnTouchOutside(false);
		// The dialog is already showing when it is returned.
		mDialog.show();

		return mDialog;
	}

	/**加载中弹框
	 * @param context
	 * @param loading  加载提示文字
     * @return
     */
	public static Dialog tendertoLoadDialog(Context context , String content,String loading){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tendertoloaddialog, null);
		TextView details = (TextView) view.findViewById(R.id.details);
		TextView tv_loading = (TextView) view.findViewById(R.id.tv_loading);
		tv_loading.setText(loading);
		ImageView progressbar = (ImageView) view.findViewById(R.id.progressbar);
		// If the GIF cannot be loaded, the error is only printed and the image view keeps whatever
		// the layout gave it. The dialog is still built.
		try {
			GifDrawable drawable = new GifDrawable(context.getResources(), R.drawable.loading_gif);
			progressbar.setImageDrawable(drawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		details.setText(content);
		// The loading text and the details text are set separately from the two arguments. Touches
		// outside do not close the dialog.
		Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}
}
