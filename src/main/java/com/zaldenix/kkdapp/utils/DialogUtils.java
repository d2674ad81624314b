/*
 * Static factories that inflate a layout, fill its text and visibility from the arguments, wire
 * click listeners, and wrap the view in a Dialog, KKdDialog or PopupWindow for the calling screen.
 * Most methods return the window unshown, so the caller decides when to call show(). Several show
 * it themselves: howRepayment, signInSuccessDialog, rainDialog, the later sign-in dialogs, both
 * tenderBeDefeatedResult overloads, toSetHeadDialog, finishFirstRechargeDialog2 and toLoadDialog.
 * forTenderSupriseDialog shows its dialog only once its image loads. Shared static state ties some
 * calls together: generatePopDialog and reLayoutPopDialog both use mPopDialog, the toast-style
 * tenderBeDefeatedResult keeps its view, dialog and Timer in fields, and generateSelectorDialog
 * reuses one adapter. The calculator popups set full screen on the host Activity while they are
 * open, and the share dialogs dim the Activity window until they are cancelled.
 */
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
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import com.seldelin.rhino.util.Lixi;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText.onFinanceEditListener;
import java.text.DecimalFormat;
import java.util.TimerTask;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.adapter.CycleViewPagerAdapter;
import com.zaldenix.kkdapp.adapter.IconImagePagerAdapter;
import com.zaldenix.kkdapp.view.CycleViewPager;
import com.zaldenix.kkdapp.view.MyRelativeLayout;
import com.zaldenix.kkdapp.view.rainView.RainView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.zaldenix.kkdapp.activity.SignRuleActivity;
import com.zaldenix.kkdapp.view.ShareView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.RegisterActivity;
import com.zaldenix.kkdapp.adapter.PrivilegeViewPagerAdapter;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.entity.Privilege;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.text.Html;
import android.view.KeyEvent;
import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.view.banner.CycleBannerView;
import com.zaldenix.kkdapp.view.banner.Transformer;
import com.zaldenix.kkdapp.view.banner.loader.LBannerImgLoader;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.activity.AccountSecurityActivity;
import android.support.v4.content.ContextCompat;
import com.zaldenix.kkdapp.adapter.HomeCouponAdapter;
import com.zaldenix.kkdapp.http.entity.HomeCouponData;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;

/**
 * Factory methods that build the app's dialogs, plus shared dialog and popup state.
 * Static factory methods that build dialogs, toasts and calculator popup windows.
 * Every layout here is inflated with a null parent because the view becomes dialog or popup
 * content; the lint warning for that is suppressed.
 * Factories for app dialogs. Each call inflates its own view and builds a new KKdDialog with the
 * TransparentDialog style.
 * Factory methods that build and wire up the app's various dialogs and popups.
 * Static factory methods that inflate, configure and wire up various dialogs and popup windows.
 * Static factories for the app's dialogs. Each one builds a KKdDialog with the TransparentDialog
 * style around an inflated layout. Only toLoadDialog shows its dialog; every other method returns
 * it unshown, so the caller must call show().
 */
@SuppressLint("InflateParams") public class DialogUtils {

	/**
	 * This is created when the class is first loaded and is bound to that thread's Looper, so the
	 * first use must happen on a thread that has one.
	 * Handler() binds to the looper of the thread that loads this class. The class must first be
	 * used on the main thread for the posted fade-out to run there.
	 * Bound to the looper of the thread that first loads this class. The popup arrow code posts
	 * view changes here, so the class must first be used on the main thread.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Only the toast-style tenderBeDefeatedResult uses this dialog. That method cancels any
	 * earlier dialog before building the next one. The tap, timer and fade-end paths each null the
	 * field after cancelling, so a later call starts from an empty slot and never cancels a dialog
	 * twice.
	 */
	static Dialog mDialog;
	/**
	 * Content view of that same toast. It must stay set until the delayed fade-out runs, because
	 * the posted Runnable reads this static field to start the fade, not a local copy.
	 */
	public static View view;
	/**
	 * Tap target of the toast, paired with tv_content as its message view. Both are replaced on
	 * every call of the toast-style tenderBeDefeatedResult, so they always point at the newest
	 * toast.
	 */
	public static RelativeLayout rel_toast;
	public static TextView tv_content;
	/**
	 * Schedules the fade-out 1500 ms after the toast appears. It is cancelled and cleared on tap,
	 * at the end of the fade and before each new toast, so a timer from an earlier toast cannot
	 * start a fade on the newer view.
	 */
	public static Timer mTimer;							// 计时器
	/**
	 * Icon pop-in animator built by happyCoinCompleteProgressDialog. It is static so the chained
	 * listeners and the dialog's cancel listener can reach it, and each call of that method
	 * overwrites it with the animator for the current type.
	 */
	static ObjectAnimator animator = null;
	/**
	 * Squeeze-and-restore animator on the task list, started when animator ends. It follows the
	 * same lifetime as animator: rebuilt on every call, and cancelled when that dialog is
	 * cancelled.
	 */
	static ObjectAnimator rlanimator = null;
	/**
	 * The one guide dialog built by generatePopDialog. reLayoutPopDialog finds its images through
	 * this field, so the field must be assigned and given content before that method runs.
	 */
	public static KKdDialog mPopDialog;
	/**
	 * Created on the first generateSelectorDialog call and reused afterwards, so the selected
	 * position survives from one selector dialog to the next. The names come from the first config
	 * passed in, and later calls do not rebuild the adapter.
	 */
	public static RegularSelectorAdapter mRegularSelectorAdapter;

	/**
	 * Builds a one-button alert around alert_dialog with the Dialog style and returns it unshown.
	 * Outside touches do not cancel it, so the confirm listener, or the back key, is the only way
	 * to close it, and the listener must dismiss the dialog itself.
	 */
	public static Dialog generateDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog, null);

		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message);
		tvContent.setText(rid);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(confirmListener);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		mAlertDialog.setContentView(view);
		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}

	/**
	 * Two-button variant. button1 labels the confirm view and button2 labels the cancel view, and
	 * each view gets its own listener. Neither listener is wrapped, so dismissing is left entirely
	 * to the caller's listeners.
	 */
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
		// Builds the award dialog around take_out_award. Both the close area and the button call
		// confirmListener, so the caller tells them apart by view id and dismisses the dialog
		// itself.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.take_out_award, null);
		RelativeLayout close = (RelativeLayout)view.findViewById(R.id.close);
		close.setOnClickListener(confirmListener);
		TextView take_out_tv = (TextView) view.findViewById(R.id.take_out_tv);
		Button take_out_bgf = (Button) view.findViewById(R.id.take_out_bgf);
		// The font is read from assets each time this dialog is built, then applied to both the
		// message and the button, so the asset file must be packaged with the app.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "w5gb5.ttc");

		// 设置字体样式和字体颜色
		SpannableString msp = new SpannableString(text);
		// Enlarges and colors the characters from highlightStart up to highlightStart +
		// highlightlength, the end excluded. For text "abcdefg" with start 2 and length 3, the
		// spans cover "cde". The range must lie inside the text, or setSpan throws
		// IndexOutOfBoundsException.
		msp.setSpan(new AbsoluteSizeSpan(SystemUtils.dip2px(context, 34)), highlightStart, highlightStart + highlightlength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(0xFFFF6009), highlightStart, highlightStart + highlightlength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		take_out_tv.setText(msp);
		take_out_tv.setTypeface(tf);
		take_out_bgf.setTypeface(tf);
		take_out_bgf.setOnClickListener(confirmListener);
		// Uses the lowercase dialog style, unlike most factories here. A touch outside the content
		// cancels this dialog.
		Dialog mDialog = new Dialog(context, R.style.dialog);// 定义样式
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		return mDialog;
	}

	/**
	 * @param context
	 * @param confirmListener  点击
     * @return
     */
	public static Dialog getTenderAffirmDialog(Context context , View.OnClickListener confirmListener){
		// Overload with a fixed layout and no text arguments. The draw button and the close area
		// both report to confirmListener, which must tell them apart by id. Outside touches do not
		// close it.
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
		// Notice dialog: title and description come from the arguments. Touching outside cancels
		// it, and the close area and the title both call confirmListener.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.homenoticedialog, null);

		TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);  //描述信息
		RelativeLayout close = (RelativeLayout)view.findViewById(R.id.close);
		close.setOnClickListener(confirmListener);
		desc_tv.setText(desc);

		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);  //标题
		title_tv.setText(title);
		// Fake bold makes the paint draw the title thicker without needing a bold typeface in the
		// font.
		TextPaint paint = title_tv.getPaint();
		paint.setFakeBoldText(true);
		// Tapping the title goes to the same listener as the close area, so the caller must check
		// the view id if the two taps should behave differently.
		title_tv.setOnClickListener(confirmListener);
		Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		return mDialog;
	}

	/**
	 *设置首页弹框显示信息
	 * @param context  上下文
	 * @param hasSafetyTips 是否显示风险提示信息   true 有 false 没有
     */
	public static void reLayoutPopDialog(Context context, boolean hasSafetyTips) {
		// Paddings for the skip text are computed once, since both API branches below use them.
		int dp25=SystemUtils.dip2px(context, 25);
		int dp50=SystemUtils.dip2px(context, 50);
		// On API 19 and above, the two guide images get their dp heights directly. Below API 19
		// the status bar height in pixels is subtracted from each one. For example, a 20 px status
		// bar turns dip2px(304) into dip2px(304) - 20.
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
			// With safety tips the first image is 332 dp instead of 302 dp, and the second image
			// is 459 dp instead of 429 dp, so both grow by the same 30 dp.
			ViewGroup.LayoutParams params1 = img1.getLayoutParams();
			params1.height = SystemUtils.dip2px(context, hasSafetyTips ? 332 : 302);
			img1.setLayoutParams(params1);

			ImageView img2 = (ImageView) mPopDialog.findViewById(R.id.ImageView021);
			ViewGroup.LayoutParams params2 = img2.getLayoutParams();
			params2.height = SystemUtils.dip2px(context, hasSafetyTips ? 459 : 429);
			img2.setLayoutParams(params2);

			TextView ignore_bt = (TextView) mPopDialog.findViewById(R.id.ignore_bt);
			// Top padding on the skip text is 50 dp in this branch, against 25 dp on every side in
			// the older-API branch.
			ignore_bt.setPadding(dp25,dp50,dp25,dp25);
		}else{
			ImageView img1 = (ImageView) mPopDialog.findViewById(R.id.step1_img1);
			ViewGroup.LayoutParams params1 = img1.getLayoutParams();
			// The older branch uses 334 or 304 dp for the first image, each 2 dp more than the
			// newer branch, before the status bar height is taken off.
			params1.height = SystemUtils.dip2px(context, hasSafetyTips ? 334 : 304)-SystemUtils.getStatusBarHeight(context);
			img1.setLayoutParams(params1);

			ImageView img2 = (ImageView) mPopDialog.findViewById(R.id.ImageView021);
			ViewGroup.LayoutParams params2 = img2.getLayoutParams();
			params2.height = SystemUtils.dip2px(context, hasSafetyTips ? 459 : 429)-SystemUtils.getStatusBarHeight(context);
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
		// Builds the two-step guide. It reads the stored account JSON to decide the layout size,
		// replaces any earlier guide dialog, and returns the new one unshown.
		String json = PreferenceUtils.getInstance().getMyproperty(context);
		boolean hasSafetyTips = false;
		// hasSafetyTips becomes true only when stored property JSON exists and its safety tips text is
		// non-empty. It selects the taller layout in reLayoutPopDialog.
		if (json != null && !"".equals(json)) {
			Gson gson = new Gson();
			// Gson parses the stored JSON into AllAccountInfo. Text that Gson cannot parse throws
			// JsonSyntaxException out of this method, and a JSON null gives a null object here.
			AllAccountInfo mAllAccountInfo = gson.fromJson(json, AllAccountInfo.class);
			if (mAllAccountInfo.getOtherData() != null && !TextUtils.isEmpty(mAllAccountInfo.getOtherData().getSafetyTips())) {
				hasSafetyTips = true;
			} else {
				hasSafetyTips = false;
			}
		} else {
			hasSafetyTips = false;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.know_popupwindow,null);
		// Only one guide dialog exists at a time. Any earlier one is cancelled and dropped before
		// the new one is stored, because reLayoutPopDialog and the click handlers all go through
		// the shared field.
		if(mPopDialog!=null){
			mPopDialog.cancel();
			mPopDialog = null;
		}
		mPopDialog = new KKdDialog(context, R.style.TransparentDialog);
		mPopDialog.setContentView(view);
		final LinearLayout step1_line = (LinearLayout) view.findViewById(R.id.step1_line);
		final LinearLayout step2_line = (LinearLayout) view.findViewById(R.id.step2_line);
		// The dialog always opens on step one, with step two hidden.
		step1_line.setVisibility(View.VISIBLE);
		step2_line.setVisibility(View.GONE);
		final TextView ignore_bt = (TextView) view.findViewById(R.id.ignore_bt);
		// The skip text closes the guide at once. It is hidden when step two appears, so after the
		// first tap only the root view can close it.
		ignore_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopDialog.dismiss();
			}
		});
		// The view tag holds the current step as the string "1" or "2". It must be set before any
		// click, because the handler calls getTag().toString() and would throw on a null tag.
		view.setTag("1");
		// 第一次点击切换到第二步，再次点击关闭
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag "1" switches the panels, hides the skip text and sets the tag to "2". Any
				// other tag dismisses. So the sequence is: first tap shows step two, second tap
				// closes.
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
		// Resizing must come after mPopDialog is assigned and has its content view, because
		// reLayoutPopDialog looks up the images through the dialog.
		reLayoutPopDialog(context, hasSafetyTips);
		return mPopDialog;
	}

	/**首页弹框
	 * @param ctx      上下文
	 * @return
     */
	 public static Dialog getMyDialog(Context ctx){
		// A full-screen guide that any tap on its content dismisses. Outside-touch behaviour is
		// left at the dialog's default for the style.
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.home_popupwindow, null);
		final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		mDialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// Bid-list prompt. Each tap on the content writes false to the bid-list flag in
		// preferences, then dismisses, so the flag is cleared even when the user only wants to
		// close the dialog.
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bid_list_dialog, null);
		final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
		mDialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// rid is a string resource id here, so setText looks the text up in resources. The String
		// overload below takes the message text itself.
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_subscribe, null);
		Dialog mAlertDialog = new Dialog(ctx, R.style.Dialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_subscribe);
		tvContent.setText(rid);
		mAlertDialog.setContentView(view);
		TextView confirmBtn = (TextView)view.findViewById(R.id.confirm_subscribe);
		confirmBtn.setOnClickListener(confirmListener);
		TextView cancelBtn = (TextView)view.findViewById(R.id.cancel_subscribe);
		// The cancel view is hidden but still wired to confirmListener, so the visible confirm
		// button is the only way to reach the listener.
		cancelBtn.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(confirmListener);

		mAlertDialog.setCanceledOnTouchOutside(false);
		return mAlertDialog;
	}
	/**
	 * Same subscribe dialog as the overload above, taking literal message text. Confirm is wired
	 * twice to the same listener, which has the same effect as wiring it once.
	 */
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
		// One-button prompt with a caller-supplied message. Outside touches do not close it, so
		// confirmListener must dismiss it.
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

	/**
	 * Two-button prompt on KKdDialog. The labels of the button views depend on the start of the
	 * message text.
	 */
	public static Dialog deleteBankDialog(Context ctx, String rid,View.OnClickListener confirmListener) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_deletebank, null);
		Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		TextView tvContent = (TextView)view.findViewById(R.id.dialog_message_deletebank);
		tvContent.setText(rid);
		mDialog.setContentView(view);
		// confirmBtn holds the view with id cancel_deletebank, and cancelBtn holds the one with id
		// confirm_deletebank. Both share one listener, so the caller should switch on these ids,
		// not on the local variable names.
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
	/**
	 * Prompt shown after a download has finished. Three views, including a redownload option, all
	 * report to confirmListener.
	 */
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
		redownload.setOnClickListener(confirmListener);
		// Neither outside touch nor the back key closes this dialog, so one of the three wired
		// views must lead to a dismiss in the caller's listener.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setCancelable(false);
		return mAlertDialog;
	}

	/**回款方式说明
	 * @param context
	 * @param mOnClickListener
	 * @return
     */
	public static Dialog howRepayment(Context context , View.OnClickListener mOnClickListener){
		// Repayment-method explanation. The close text reports to mOnClickListener, and outside
		// touches do not close the dialog.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.howrepaymentdialog, null);

		TextView close_tv = (TextView) view.findViewById(R.id.close_tv);
		close_tv.setOnClickListener(mOnClickListener);
		Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		// The dialog is already shown when it is returned, unlike most factories here, so the
		// caller should not show it again.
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
		// Both buttons share mOnClickListener, so the caller tells cancel from recharge by view
		// id. The message text is fixed in code.
		TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);   /** 取消*/
		TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
		TextView recharge = (TextView) view.findViewById(R.id.recharge_tv);  /**充值*/
		tv_content.setText("余额不足，需充值");
		cancel.setOnClickListener(mOnClickListener);
		recharge.setOnClickListener(mOnClickListener);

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
		// Sign-in result dialog. It fills both the no-coupon and coupon layouts, reveals one of
		// them according to couponflag, and shows the dialog before returning it.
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
		// The currency count is written into both layouts, so whichever layout couponflag reveals
		// already shows the number.
		tv_num_add.setText(""+addHappyCurrency);
		tv_num_add_full.setText(""+addHappyCurrency);
		tv_type_add_extra_full.setText(couponDesc);
		tv_num_add_extra_full.setText(couponAmount);
		// Default sign, set before the flag check. It stays for flag "0", for an unknown flag, and
		// for any coupon that is not the rate coupon.
		tv_flag_type_add_extra_full.setText("￥");
		
		// Flag "0" shows the plain layout and flag "1" shows the coupon layout. Any other value,
		// including null, leaves both at the visibility set in the layout XML.
		if("0".equals(couponflag)){
			rel_nofull.setVisibility(View.VISIBLE);
			rel_full.setVisibility(View.GONE);
		}else if("1".equals(couponflag)){
			rel_nofull.setVisibility(View.GONE);
			rel_full.setVisibility(View.VISIBLE);
			// When couponDesc equals the rate coupon's name the amount gets a plus sign, otherwise
			// the currency sign. For example, "1%" becomes "+ 1%" and "10" becomes "￥ 10".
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
		mDialog.show();

		return mDialog;
	}

	/**加载中弹框
	 * @param context
	 * @param loading  加载提示文字
     * @return
     */
	public static Dialog tendertoLoadDialog(Context context , String content,String loading){
		// Loading dialog: content fills the details view, loading fills the status line, and an
		// animated GIF is set on the progress image.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tendertoloaddialog, null);
		TextView details = (TextView) view.findViewById(R.id.details);
		TextView tv_loading = (TextView) view.findViewById(R.id.tv_loading);
		tv_loading.setText(loading);
		ImageView progressbar = (ImageView) view.findViewById(R.id.progressbar);
		// If the GIF resource is missing or unreadable, the exception is only printed. The dialog
		// is still built, with no animation in the image view.
		try {
			GifDrawable drawable = new GifDrawable(context.getResources(), R.drawable.loading_gif);
			progressbar.setImageDrawable(drawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		details.setText(content);
		Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

    /**
     * Investment success dialog. It lists the bid name, amount, term, expected return, repayment
     * method and interest start date, and every tappable view reports to mOnClickListener.
     */
    public static Dialog tenderSucceedResult(final Context context, final String title, boolean examineFlag, String continue_bt_tx, String bidName, String tenderAmout, int bidDeadline, String bidDeadline_company, String expected_return, String repayment, String startInterest, int bidPeriodAdd, OnClickListener mOnClickListener, String button_tv) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.tendersucceedresult, null);
        RelativeLayout draw_lottery_rl = (RelativeLayout) view.findViewById(R.id.draw_lottery_rl);
        draw_lottery_rl.setOnClickListener(mOnClickListener);
        TextView hint_tv = (TextView) view.findViewById(R.id.hint_tv);
        // The same title string fills both the hint and the title views.
        hint_tv.setText(title);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText(title);
        Button continue_bt = (Button) view.findViewById(R.id.continue_bt);
        // Padding is cleared so the button text is not offset by the padding from the button's
        // background.
        continue_bt.setPadding(0, 0, 0, 0);
        continue_bt.setText(continue_bt_tx);
        continue_bt.setOnClickListener(mOnClickListener);
        TextView examine = (TextView) view.findViewById(R.id.examine);
        // examineFlag decides whether the secondary button is visible. Its label and listener are
        // set either way.
        if (examineFlag) {
            examine.setVisibility(View.VISIBLE);
        } else {
            examine.setVisibility(View.GONE);
        }
        examine.setText(button_tv);
        examine.setOnClickListener(mOnClickListener);

        RelativeLayout result_title_img = (RelativeLayout) view.findViewById(R.id.result_title_img);
        result_title_img.setOnClickListener(mOnClickListener);
        //标名称
        TextView bidname = (TextView) view.findViewById(R.id.bidname);
        bidname.setText(bidName);
        //投资金额
        TextView tenderamount = (TextView) view.findViewById(R.id.tenderamount);
        tenderamount.setText(tenderAmout + "");
        //投资期限
        TextView biddeadline = (TextView) view.findViewById(R.id.biddeadline);
        TextView biddeadline_company1 = (TextView) view.findViewById(R.id.biddeadline_company1);
        TextView biddeadline1 = (TextView) view.findViewById(R.id.biddeadline1);
        // With no added period, only bidDeadline is shown and the extra views are hidden.
        // Otherwise the three views read bidDeadline, unit plus "+", and bidPeriodAdd. For
        // example, 12, "M" and 3 show "12", "M+", "3", followed by the unit view below showing
        // "M".
        if (bidPeriodAdd == 0) {
            biddeadline.setText(bidDeadline + "");
            biddeadline_company1.setVisibility(View.GONE);
            biddeadline1.setVisibility(View.GONE);
        } else {
            biddeadline_company1.setVisibility(View.VISIBLE);
            biddeadline1.setVisibility(View.VISIBLE);
            biddeadline.setText(bidDeadline + "");
            biddeadline_company1.setText(bidDeadline_company + "+");
            biddeadline1.setText("" + bidPeriodAdd);
        }

        TextView biddeadline_company = (TextView) view.findViewById(R.id.biddeadline_company);
        biddeadline_company.setText(bidDeadline_company);
        //回款
        TextView expected_return_tv = (TextView) view.findViewById(R.id.expected_return_tv);
        expected_return_tv.setText(expected_return);
        TextView repayment_tv = (TextView) view.findViewById(R.id.repayment_tv);
        repayment_tv.setText(repayment);
        TextView startInterest_tv = (TextView) view.findViewById(R.id.startInterest_tv);
        startInterest_tv.setText(startInterest);

        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Shorter success overload using tendersucceedresult1. It has no title, lottery or
     * extra-period handling, and its examine button and header share mOnClickListener.
     */
    public static Dialog tenderSucceedResult(final Context context, String bidName, String tenderAmout, int bidDeadline, String bidDeadline_company, String expected_return, String repayment, String startInterest, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.tendersucceedresult1, null);

        Button examine = (Button) view.findViewById(R.id.examine);
        examine.setOnClickListener(mOnClickListener);

        RelativeLayout result_title_img = (RelativeLayout) view.findViewById(R.id.result_title_img);
        result_title_img.setOnClickListener(mOnClickListener);
        //标名称
        TextView bidname = (TextView) view.findViewById(R.id.bidname);
        bidname.setText(bidName);
        //投资金额
        TextView tenderamount = (TextView) view.findViewById(R.id.tenderamount);
        tenderamount.setText("" + tenderAmout);
        //投资期限
        TextView biddeadline = (TextView) view.findViewById(R.id.biddeadline);
        biddeadline.setText("" + bidDeadline);
        TextView biddeadline_company = (TextView) view.findViewById(R.id.biddeadline_company);
        biddeadline_company.setText(bidDeadline_company);
        //回款
        TextView expected_return_tv = (TextView) view.findViewById(R.id.expected_return_tv);
        expected_return_tv.setText(expected_return);
        TextView repayment_tv = (TextView) view.findViewById(R.id.repayment_tv);
        repayment_tv.setText(repayment);
        TextView startInterest_tv = (TextView) view.findViewById(R.id.startInterest_tv);
        startInterest_tv.setText(startInterest);

        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Shows a toast-like dialog with bedefeatedResult. It fades in over 500 ms, stays for 1500 ms,
     * fades out over 500 ms and then closes itself. A tap closes it early.
     */
    public static void tenderBeDefeatedResult(final Context context, String bedefeatedResult) {

        // Drops the previous toast's views and cancels its dialog and pending timer, so a repeated
        // call replaces the old toast instead of stacking a second one.
        if (view != null) {
            view = null;
        }
        if (tv_content != null) {
            tv_content = null;
        }
        if (rel_toast != null) {
            rel_toast = null;
        }
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }


        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The new view goes into the static field because the delayed fade-out reads it after this
        // method has returned.
        view = mLayoutInflater.inflate(R.layout.tenderbedefeatedresult, null);
        tv_content = (TextView) view.findViewById(R.id.bedefeated);
        tv_content.setText(bedefeatedResult);
        rel_toast = (RelativeLayout) view.findViewById(R.id.rel_toast);
        // A tap cancels the dialog and the timer together, so no fade later runs against a closed
        // dialog. OnSingleClickListener is used for this tap.
        rel_toast.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so the dialog closes only through the tap or the
        // timed fade.
        mDialog.setCancelable(false);
        mDialog.show();
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        alphaIn.setDuration(500);
        view.startAnimation(alphaIn);

        // Fade the toast out after a short delay, then close it
        mTimer = new Timer();
        // The Timer task runs on a background thread, so the fade is posted to mHandler to touch
        // the view on that handler's thread. About 2 s pass in total: 1500 ms of display plus 500
        // ms of fade.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
                        alphaOut.setDuration(500);
                        view.startAnimation(alphaOut);

                        alphaOut.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The dialog is cancelled only when the fade has finished, so the
                                // view does not disappear halfway through the animation.
                                if (mDialog != null) {
                                    mDialog.cancel();
                                    mDialog = null;
                                }
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer = null;
                                }
                            }
                        });

                    }
                });
            }
        }, 1500);
    }

    /**
     * Result variant with a button that reports to mOnClickListener. Back and outside touches are
     * blocked, and the dialog is shown before it is returned.
     */
    public static Dialog tenderBeDefeatedResult(final Context context, String bedefeatedResult, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.tenderbedefeatedresult1, null);
        TextView tv_content = (TextView) view.findViewById(R.id.bedefeated);
        tv_content.setText(bedefeatedResult);
        TextView rel_toast = (TextView) view.findViewById(R.id.rel_toast);
        rel_toast.setOnClickListener(mOnClickListener);
        final Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        return mDialog;
    }

    /**
     * 注册成功后的对话框
     */
    public static Dialog registerResDialog(final Context context, String desc, String couponAmount, OnClickListener mOnConfirmListener) {

        // Registration result dialog: couponAmount fills the coupon count and desc fills the tip.
        // Only the confirm view reports to mOnConfirmListener.
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.register_res_dialog, null);
        // 优惠券数量
        TextView coupon_count = (TextView) view.findViewById(R.id.coupon_count);
        coupon_count.setText(couponAmount);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        tip.setText(desc);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(mOnConfirmListener);

        final Dialog mDialog = new Dialog(context, R.style.Dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Voice-code prompt that shows the phone number. Cancel, voice code and resend each have their
     * own listener, and a touch outside closes the dialog.
     */
    public static Dialog YuyinCodeDialog(final Context context, String phone, OnClickListener mOnConfirmListener, OnClickListener mOnConfirmListener2, OnClickListener cancleListener) {

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.yuyin_code_dialog, null);
        TextView phone_tv = (TextView) view.findViewById(R.id.phone);
        phone_tv.setText(phone);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        cancle_bt.setOnClickListener(cancleListener);
        Button yuyin_bt = (Button) view.findViewById(R.id.yuyin_bt);
        yuyin_bt.setOnClickListener(mOnConfirmListener);
        Button resend_bt = (Button) view.findViewById(R.id.resend_bt);
        resend_bt.setOnClickListener(mOnConfirmListener2);
        final Dialog mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    /**
     * Subscription result dialog. The icon, prompt, product, amount and button text all come from
     * the arguments.
     */
    public static Dialog subscriptionResultsDialog(final Context context, int imgID, String promp, String product, String amount, String bt_tv, boolean viewflag, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.subscriptionresultsdialog, null);
        ImageView subscription_icon = (ImageView) view.findViewById(R.id.subscription_icon);
        subscription_icon.setImageResource(imgID);
        //提示
        TextView promp_tv = (TextView) view.findViewById(R.id.promp_tv);
        promp_tv.setText(promp);
        //产品名称
        TextView product_tv = (TextView) view.findViewById(R.id.product_tv);
        product_tv.setText(product);
        //金额
        TextView amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        // The currency suffix is appended to the amount, so callers pass only the number. For
        // example, "500" shows as "500元".
        amount_tv.setText(amount + "元");
        //按钮
        Button return_bt = (Button) view.findViewById(R.id.return_bt);
        return_bt.setText(bt_tv);
        return_bt.setOnClickListener(mOnClickListener);

        RelativeLayout result_title_img = (RelativeLayout) view.findViewById(R.id.result_title_img);
        result_title_img.setOnClickListener(mOnClickListener);

        RelativeLayout product_rl = (RelativeLayout) view.findViewById(R.id.product_rl);
        RelativeLayout amount_rl = (RelativeLayout) view.findViewById(R.id.amount_rl);

        View line1 = view.findViewById(R.id.line1);
        View line2 = view.findViewById(R.id.line2);
        // viewflag true hides the product and amount rows and both divider lines, leaving the
        // icon, prompt and button. false shows all four again.
        if (viewflag) {
            product_rl.setVisibility(View.GONE);
            amount_rl.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            product_rl.setVisibility(View.VISIBLE);
            amount_rl.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Income calculator popup. The user types a whole amount, and each change recomputes the
     * expected earnings through Lixi.calcIncome with the bid's repayment type, term and rates.
     */
    public static void showCalculateWindow(final Context context, View parent, String bidPeriodType,
                                           long bidFreeAmount, final long bidAmount, final long totalLixi, int bidPeriod, int bidPeriodAdd, int repayType, int termUnit, long rate, long extraRate, long couponRate, long term) {
        View layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.calculatepupopwindow, null);
        TextView deadline_tv = (TextView) layout.findViewById(R.id.deadline_tv);
        // The label gains the unit in brackets only for the day and month unit strings. An empty
        // or unknown unit keeps the label from the layout.
        if (!TextUtils.isEmpty(bidPeriodType)) {
            if ("天".equals(bidPeriodType)) {
                deadline_tv.setText("投资期限(" + bidPeriodType + ")");
            } else if ("月".equals(bidPeriodType)) {
                deadline_tv.setText("投资期限(个" + bidPeriodType + ")");
            }
        }

        final TextView deadline = (TextView) layout.findViewById(R.id.deadline);
        final TextView earning = (TextView) layout.findViewById(R.id.earning);
        // The term shows "6" when there is no added period, or "6+3" for bidPeriod 6 and
        // bidPeriodAdd 3.
        if (bidPeriodAdd == 0) {
            deadline.setText("" + bidPeriod);
        } else {
            deadline.setText(bidPeriod + "+" + bidPeriodAdd);
        }
        // A focusable popup of full size, so the amount field can take keyboard input. The empty
        // background drawable lets outside touches and back reach the popup and dismiss it.
        final PopupWindow mPopupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Adjust-resize keeps the panel above the soft keyboard while the user types.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The host window switches to full screen while the popup is open, and the dismiss
        // listener below clears the same flag on the same params object. context must be an
        // Activity, or this cast throws.
        final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏
        ((Activity) context).getWindow().setAttributes(params);
        //设置pop的显示位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        LinearLayout popupwidow_ll = (LinearLayout) layout.findViewById(R.id.popupwidow_ll);
        // Both branches load the same slide-in animation, so the panel animates however the check
        // turns out.
        if (mPopupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.openparticulars_translate);
            popupwidow_ll.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.openparticulars_translate);
            popupwidow_ll.setAnimation(animation);
        }
        final FinanceEditText calculate_ed = (FinanceEditText) layout.findViewById(R.id.calculate_ed);
        // The field accepts only whole units, and its maximum is bidAmount / 100, which turns
        // hundredths into whole units. For example, a bidAmount of 500000 caps the input at 5000.
        calculate_ed.setDecimalDigits(0);
        calculate_ed.setLimitMax(bidAmount / 100);
        calculate_ed.setFinanceEditListener(new onFinanceEditListener() {

            @Override
            public void onValueChanged(double toValue, double fromValue) {
            }

            @Override
            public void onOutLimit() {
            }

            @Override
            public void afterValueChanged(double toValue) {
                // Positive input is turned into hundredths for calcIncome, and the result is
                // scaled back by 0.01 with two decimals. For example, 1000 entered becomes 100000,
                // and a result of 4500 shows "45.00". Zero or a cleared field shows "0.00".
                if (toValue > 0) {
                    double d = toValue / (bidAmount * 0.01) * (totalLixi * 0.01);
                    DecimalFormat df = new DecimalFormat("0.00");
                    double lixi = Lixi.calcIncome(repayType, termUnit, ((long) (toValue * 100)), rate, extraRate, couponRate, term);
                    earning.setText(df.format(0.01 * lixi));
                } else {
                    earning.setText("0.00");
                }
            }
        });
        RelativeLayout calculate_close = (RelativeLayout) layout.findViewById(R.id.calculate_close);
        // The close area and the second close view both dismiss, and that also fires the dismiss
        // listener that restores the window.
        calculate_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Whatever dismisses the popup, this listener clears the full-screen flag set above, so
        // the Activity does not stay full screen.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Same calculator as showCalculateWindow, with the lending label, push-in animation and a
     * different income calculation.
     */
    public static void showCalculateWindowNew(final Context context, View parent, String bidPeriodType,
                                              long bidFreeAmount, final long bidAmount,
                                              final long totalLixi, int bidPeriod, int bidPeriodAdd, int repayType, int termUnit, long rate, long extraRate, long couponRate, long term) {
        View layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.calculatepupopwindownew, null);
        TextView deadline_tv = (TextView) layout.findViewById(R.id.deadline_tv);
        if (!TextUtils.isEmpty(bidPeriodType)) {
            if ("天".equals(bidPeriodType)) {
                // Same unit handling as the older calculator, with a different leading label.
                deadline_tv.setText("出借期限(" + bidPeriodType + ")");
            } else if ("月".equals(bidPeriodType)) {
                deadline_tv.setText("出借期限(个" + bidPeriodType + ")");
            }
        }

        final TextView deadline = (TextView) layout.findViewById(R.id.deadline);
        final TextView earning = (TextView) layout.findViewById(R.id.earning);
        if (bidPeriodAdd == 0) {
            deadline.setText("" + bidPeriod);
        } else {
            deadline.setText(bidPeriod + "+" + bidPeriodAdd);
        }
        final PopupWindow mPopupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏
        ((Activity) context).getWindow().setAttributes(params);
        //设置pop的显示位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        LinearLayout popupwidow_ll = (LinearLayout) layout.findViewById(R.id.popupwidow_ll);
        // The popup is shown just above, so the push-up-in animation is the one normally applied
        // to the panel.
        if (mPopupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
            popupwidow_ll.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
            popupwidow_ll.setAnimation(animation);
        }
        final FinanceEditText calculate_ed = (FinanceEditText) layout.findViewById(R.id.calculate_ed);
        calculate_ed.setDecimalDigits(0);
        // Same cap as the older calculator: input is limited to bidAmount / 100 whole units.
        calculate_ed.setLimitMax(bidAmount / 100);
        calculate_ed.setFinanceEditListener(new onFinanceEditListener() {

            @Override
            public void onValueChanged(double toValue, double fromValue) {
            }

            @Override
            public void onOutLimit() {
            }

            @Override
            public void afterValueChanged(double toValue) {
                if (toValue > 0) {
                    double d = toValue / (bidAmount * 0.01) * (totalLixi * 0.01);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The returned total includes the principal, which is subtracted to get the interest
                    String st = FileUtils.calcIncome((Activity) context, repayType, termUnit, ((long) (toValue * 100)), rate, extraRate, couponRate, term);
                    // For 1000 entered, the principal is 100000 hundredths. A returned total of
                    // "104500" leaves 4500, which shows as "45.00". st must be a parseable number,
                    // or parseDouble throws NumberFormatException.
                    double lixi = Double.parseDouble(st) - (toValue * 100);
                    earning.setText(df.format(0.01 * lixi));

                } else {
                    earning.setText("0.00");
                }
            }
        });
        RelativeLayout calculate_close = (RelativeLayout) layout.findViewById(R.id.calculate_close);
        calculate_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }


    /**
     * Evaluation result dialog. A count of "0" hides the whole number row, and any other string is
     * shown as given. The got-it and close views share the listener.
     */
    public static Dialog showSalfWindow(Context context, String number, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.evaluationondialog, null);
        TextView gotit_bt = (TextView) view.findViewById(R.id.gotit_bt);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        TextView number_tv = (TextView) view.findViewById(R.id.number_tv);
        LinearLayout number_rl = (LinearLayout) view.findViewById(R.id.number_rl);
        if ("0".equals(number)) {
            number_rl.setVisibility(View.GONE);
        } else {
            number_tv.setText(number);
        }
        gotit_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(mOnClickListener);
        final Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

	/**
	 * 收益计算弹出窗
	 */
	public static void showCalculateWindow(final long perPrincipal,final long leftTerm,final long preYearRate,final long activityRate,final long perPrice,final long perAmount, final int leftCount,final Context context, View parent, final int repayType, final int termUnit){
		// Calculator for transferred debt. The user enters a number of shares, and income is
		// computed on perPrincipal times that count over the remaining term.
		View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.debtcalculatepupopwindow, null);
		final TextView earning = (TextView) layout.findViewById(R.id.earning);
		final TextView deadline = (TextView) layout.findViewById(R.id.deadline);
		final DecimalFormat df=new DecimalFormat("0.00");
		// perAmount is in hundredths and shown with two decimals. For example, 12345 shows
		// "123.45".
		deadline.setText(df.format(perAmount*0.01));
		
		final PopupWindow mPopupWindow = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
		 // The hint shows the number of shares still available, and the same leftCount caps the
		 // input.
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
				// The share count is cast to long, then principal = perPrincipal × shares. For
				// example, 3 shares of 10000 give 30000. Income uses the yearly and activity rates
				// with a zero coupon rate over leftTerm, then shows divided by 100.
				long principal=0;
				long amount=(long) toValue;
				if(toValue>0){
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
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears the full-screen flag again on any dismissal, matching the other
				// calculators.
				params.flags &= (~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
				((Activity) context).getWindow().setAttributes(params);
			}
		});

	}
	
	/**
	 * Welcome-image pager dialog built from three fixed drawables, with one indicator dot per
	 * image. It starts at currentItem.
	 */
	public static Dialog showViewPagerDialog(final Context ctx,int currentItem){
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dialog_viewpager,null);
		
		ImageView close = (ImageView) view.findViewById(R.id.close);
		CycleViewPager viewpager = (CycleViewPager)view.findViewById(R.id.viewpager_dialog);
		LinearLayout group = (LinearLayout)view.findViewById(R.id.ll_dialog);
		ImageView imageView_dot;
		int[] imaIdArray = new int[] { R.drawable.welcome_icon_1,R.drawable.welcome_icon_3,R.drawable.welcome_icon_4};
		
		List<ImageView> dots = new ArrayList<ImageView>();
		for(int i = 0; i < imaIdArray.length; i++) {
			imageView_dot = new ImageView(ctx);
			// Each dot gets 10 by 10 layout params, but addView below installs WRAP_CONTENT
			// params, so the on-screen dot size comes from the background drawable.
			imageView_dot.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dots.add(imageView_dot);
			// The first dot starts focused. CycleViewPager receives the dot list through setDots.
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
		  mDialog.setCanceledOnTouchOutside(false); 
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes through dismiss followed by cancel on the same dialog.
				if(mDialog!=null){
		    		mDialog.dismiss();
		    		mDialog.cancel();
				}
			}
		});

		// The adapter receives the image ids and the dialog along with the context.
		CycleViewPagerAdapter cycleViewPagerAdapter = new CycleViewPagerAdapter(ctx,imaIdArray,mDialog);
		viewpager.setDots(dots);
		viewpager.setAdapter(cycleViewPagerAdapter);
		viewpager.setCurrentItem(currentItem);
		return mDialog;
	}
	
	
	/**
	 * Pager overload driven by image URLs and captions. The number of dots follows the length of
	 * imaIdArray.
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
		// The window animation style is set before the content, so it applies when the dialog
		// appears and when it closes.
		mDialog.getWindow().setWindowAnimations(R.style.animationPreview);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); 
		final Dialog dialog = mDialog;

		// The backdrop, the close icon and the second close area all cancel the dialog, so any
		// registered cancel listener runs.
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
		// A 100 dp page margin separates neighbouring pages. The adapter receives the URLs, the
		// captions and the dialog.
		viewpager.setPageMargin(SystemUtils.dip2px(ctx, 100.0F));
		viewpager.setAdapter(cycleViewPagerAdapter);
		viewpager.setCurrentItem(currentItem);
		return mDialog;
	}
	
	public static Dialog showCharacteristicDialog(final Context ctx,int currentItem,String[] imaIdArray,final String[] textArray,MyRelativeLayout.OnItemClick onItemClick){
		// One page per image URL, keyed by its index, handed to MyRelativeLayout as its data
		// source.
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
			// Each image is 244 by 275 dp. The caption is 204 dp wide with 30 dp side margins and
			// a 170 dp top margin, so it sits over the lower part of the image.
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
			
			
			// textArray must be at least as long as imaIdArray, or this index throws.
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
					// A failed or cancelled load never sends the message, so that page keeps an
					// empty caption.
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
		// The page map, gesture handling, start page and item callback go to MyRelativeLayout
		// before the dialog wraps the view.
		myrl.setDataSource(map);
		myrl.setTouchListener();
		myrl.setCurrentItem(currentItem);
		myrl.setOnItemClick(onItemClick);
		final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		mDialog.getWindow().setWindowAnimations(R.style.animationPreview);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); 
		// Tapping the pager area, the close icon or the close area cancels the dialog.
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
	 * Current-product purchase result. Product, amount, daily income and the two dates fill text
	 * views, and the finish, examine and view-holding views all report to mClickListener.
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
		  // Builds the rain effect dialog around RainView and shows it before returning. Outside
		  // touches do not close it.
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
			  // Sign-in result shown over the rain effect. Its coupon handling matches
			  // signInSuccessDialog, and the dialog is shown before it is returned.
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
			
			// The content panel is handed to RainView through setView before the texts are filled
			// in.
			rain_dialog.setView(rel_content);
			
			tv_title.setText(summaryTop);
			tv_time_signIntip.setText(summaryFooter);
			tv_num_add.setText(addHappyCurrency+"");
			tv_num_add_full.setText(addHappyCurrency+"");
			tv_type_add_extra_full.setText(couponDesc);
			tv_num_add_extra_full.setText(couponAmount);
			tv_flag_type_add_extra_full.setText("￥");
			
			// Same flag handling as signInSuccessDialog: "0" shows the plain layout, "1" shows the
			// coupon layout with the rate or currency sign, and other values keep the XML
			// visibility.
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
			tv_iknow.setOnClickListener(confirmListener);
			tv_rule.setOnClickListener(confirmListener);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			return mDialog;
		}

		//签到状态显示
		public static Dialog signInSuccessDialog3(final Context ctx,int signInDays,int addHappyCurrency,final String appsignRuleUrl,View.OnClickListener mClickListener){
			  // Streak dialog with the rain effect. It shows the number of days signed and the
			  // coins earned, and back and outside touches cannot close it, so mClickListener on
			  // the content must close it.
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
			mDialog.setCancelable(false);
			
			rel_tip_content.setOnClickListener(mClickListener);
			
			tv_toRule.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void onSingleClick(View v) {
					// The rules link opens the web page only when a URL was given. The dialog
					// stays open behind the new screen.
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
			  // Promotion dialog. Touching outside or the close area dismisses it, and a tap on
			  // the content dismisses it and reports that as a cancel.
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
					// Show is tied to a successful image load. If loading fails or is cancelled
					// the dialog never appears, so callers must not depend on it being visible.
					mDialog.show();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			// dismiss() does not fire cancel listeners, so the content tap calls onCancelListener
			// by hand. The close area dismisses without that report.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					if(onCancelListener!=null){
						onCancelListener.onCancel(mDialog);
					}
				}
			});
			return mDialog;
		}

    /**
     * 签到恭喜获得福币pop(新版)
     * @param ctx
     * @return
     */
    public static Dialog signInSuccessDialog4( Context ctx, final int signInDays, int sumnum,
    		String summaryFooter, String appsignRuleUrl,String couponDesc, String couponAmount,int isRepairSigninStatus ,List<String> dataList,View.OnClickListener mOnClickListener  ) {
        // New sign-in dialog. It draws a 7-day progress bar, colors the days already signed, marks
        // the latest day, shows the coupon result, and is shown before it is returned.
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
        // The rules link starts SignRuleActivity and leaves the dialog open.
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
	        	// The bar width follows the position in the current 7-day cycle. Zero days gives 0
	        	// dp, a positive multiple of 7 gives the full 293 dp, and remainders 1 to 6 give
	        	// 15, 61, 105, 150, 195 and 241 dp. For example, 10 days is remainder 3, so 105
	        	// dp.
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
        	 // Days already signed in this cycle get the highlight color. A remainder r colors the
        	 // first r labels, and a positive multiple of 7 colors all seven.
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

        
        // Day labels come from SystemUtils.signDay. The list must have no more than seven entries,
        // since there are only seven label views.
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

        // Only the marker for the latest day is shown: index r - 1 for remainder r, the seventh
        // marker for a full cycle, and none for zero days. signInDays must be zero or more for
        // this index to be valid.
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

        // Both close views cancel the dialog, and a touch outside also closes it.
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
    	// Description dialog. The close area dismisses it, and outside touches do not.
    	LayoutInflater inflater = 
    			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = inflater.inflate(R.layout.myregular_dialog, null);
  
    	TextView describe_tv =(TextView) view.findViewById(R.id.describe_tv);
    	describe_tv.setText(describe);
    	RelativeLayout close =(RelativeLayout) view.findViewById(R.id.close);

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
    	
		// Share sheet limited to one platform through setPlatform. The host Activity window is
		// dimmed while the sheet exists.
		ShareView view = new ShareView(ctx);
		view.setPlatform(platform);
		
		final Dialog mAlertDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    
		// Full width and wrap-content height for the share view inside the transparent dialog.
		mAlertDialog.setContentView(view, params);
		mAlertDialog.setCanceledOnTouchOutside(true);

		final ShareView.ShareCallback finalnShareCallback = nShareCallback;
		// Each share target calls the caller's callback first and then cancels, so the cancel
		// listener restores the window after every share. nShareCallback must not be null, because
		// it is called without a check.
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
        
        // Restores full opacity on the Activity window on any cancel. Closing with dismiss() alone
        // would not run this.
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
        
        // Dims the host Activity to 0.6 alpha as soon as the sheet is built, before it is shown,
        // so the caller must show it and let it be cancelled to get the window back.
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
    	
		// Share sheet offering every platform. Otherwise it has the same callback forwarding,
		// cancel-time restore and dimming as shareDialogPlatform.
		ShareView view = new ShareView(ctx);
		
		final Dialog mAlertDialog = new KKdDialog(ctx, R.style.TransparentDialog);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mAlertDialog.setContentView(view, params);
		mAlertDialog.setCanceledOnTouchOutside(true);

		final ShareView.ShareCallback finalnShareCallback = nShareCallback;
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
    	
     	// Online-banking payment page. The header area reports to the listener, and a WebView
     	// posts the amount to url.
     	RelativeLayout recharge_title_img =(RelativeLayout) view.findViewById(R.id.recharge_title_img);
    	recharge_title_img.setOnClickListener(listener);
    	
    	WebView webview= (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// JavaScript, file access and zoom controls are enabled, and the cache is bypassed so each
		// load fetches the page again.
		webSettings.setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");// 这里设置的要和html中的charset一致，否则仍然会乱码
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {

				// Only http and https links load in this WebView. Any other scheme returns true
				// without loading, so the tap does nothing.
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
		// The body is posted as "amount=" plus the value, encoded with the platform's default
		// charset. For example, amount "100" posts amount=100.
		String postdata = "amount=" + amount;
		webview.postUrl(url, postdata.getBytes());// 记得这里要加上postdata.getBytes()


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

		// Info bubble popup, full width and wrap-content height. It is returned unshown so the
		// caller can anchor it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.bubblepupopwindow, null);
		 
	   TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
	   content_tv.setText(content);
		// Focusable with outside touch enabled and a background, so a tap outside the bubble or
		// back closes it.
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
        // coordinate picks the bubble's left margin: 11 gives 55 dp, 12 gives 70, 16 gives 60, 6
        // gives 75, 10 gives 43, and any other value 70. The width is always 265 dp. Because the
        // float is compared with ==, only those exact whole values match.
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
        // Same scheme with a 286 dp width: 11 gives 55 dp, 12 gives 30, 16 gives 45, 10 gives 67,
        // and any other value 30. Value 6 gives 30 dp only on a screen exactly 540 px wide, and 0
        // otherwise.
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
        // Value 3 gives 57 dp on a 1080 px wide screen unless its height is exactly 1776 or 1812
        // px, and 40 dp otherwise. Value 4 gives 55 dp. Value 1 gives 22 dp on a 480 px wide
        // screen and 42 otherwise. Any other value gives 40 dp.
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
	 * 抢标select布局初始化
	 * @param context
	 * @param rAllConfig
	 * @param callback
	 * @return
	 */
	public static Dialog generateSelectorDialog(Context context, AllConfig rAllConfig, AdapterView.OnItemClickListener callback){
		// Bid-type selector. A list backed by the shared adapter reports the pick to callback,
		// closes, and remembers the position for later dialogs.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bidtype_selector, null);
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		
		ListView listv = (ListView) view.findViewById(R.id.selector_list);
		
		// The adapter is built only once. rAllConfig is read only on that first call, so later
		// calls reuse the first name list.
		if (mRegularSelectorAdapter == null) {
			mRegularSelectorAdapter = new RegularSelectorAdapter(context, rAllConfig.getBidTypeArray().getNameArr());
		}
		listv.setAdapter(mRegularSelectorAdapter);
		listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The caller hears about the pick first, then the dialog closes and the adapter
				// records the position for the next time it is shown.
				callback.onItemClick(parent, view, position, id);
				
				// 关闭dialog
				mDialog.dismiss();
				// 更新adapter数据
				mRegularSelectorAdapter.setCurPosition(position);
			
			}
		});
		
		// A tap on the root view outside the list closes the dialog without a pick.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消本对话框，回到上一层
				mDialog.dismiss();
			}
		});

		// Refreshing when the dialog appears makes the reused adapter draw the last recorded
		// position in this new list.
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				mRegularSelectorAdapter.notifyDataSetChanged();
				
			}
		});

		return mDialog;
	}

	/**
	 * Red-packet dialog. Tapping remove swaps the first panel for the receive panel, receive
	 * reports to the caller, and close dismisses.
	 */
	public static Dialog redPackageDialog(Context context, View.OnClickListener mOnClickListener) {

		final View view = LayoutInflater.from(context).inflate(R.layout.redpackagedialog, null);
		final RelativeLayout remove = (RelativeLayout) view.findViewById(R.id.remove);
		final RelativeLayout remove_rl = (RelativeLayout) view.findViewById(R.id.remove_rl);
		RelativeLayout receive = (RelativeLayout) view.findViewById(R.id.receive);
		receive.setOnClickListener(mOnClickListener);
		final RelativeLayout receive_rl = (RelativeLayout) view.findViewById(R.id.receive_rl);
		final RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
		
		remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		
		// Nickname editor popup. Confirm becomes clickable only for non-empty text of at most 16
		// by Tools' length measure that passes the character check.
		View popupView = LayoutInflater.from(context).inflate(R.layout.setnickname_dialog, null);

		TextView cancel_bt = (TextView) popupView.findViewById(R.id.cancel_bt);
		cancel_bt.setOnClickListener(mOnClickListener);
		
		final TextView confirm_bt = (TextView) popupView.findViewById(R.id.confirm_bt);
		confirm_bt.setOnClickListener(mOnClickListener);
		
		final TextView error_tv = (TextView) popupView.findViewById(R.id.error_tv);
		
		final EditText nickname_et = (EditText) popupView.findViewById(R.id.nickname_et);
		nickname_et.setText(nickName);
		
		
		// The starting state matches the preset nickname: with no name, confirm is greyed and not
		// clickable.
		if (TextUtils.isEmpty(nickName)) {
			confirm_bt.setTextColor(Color.parseColor("#999999"));
			confirm_bt.setClickable(false);
		} else {
			confirm_bt.setTextColor(Color.parseColor("#5451b1"));
			confirm_bt.setClickable(true);
		}
		// Places the cursor after the preset nickname.
		nickname_et.setSelection(nickname_et.getText().toString().length());
		nickname_et.addTextChangedListener(new TextWatcher() {
	        
	        @SuppressWarnings("static-access")
			@Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	
	        	// Length is measured by Tools.calculationStringLenght, not String.length(), so
	        	// each character may count as more than one unit toward the limit of 16.
	        	int stLength = Tools.calculationStringLenght(s.toString());
	        	
	        	// Every change first clears the error and enables confirm. The checks below may
	        	// then disable it again, so the last matching rule decides.
	        	nickname_et.setTextColor(Color.parseColor("#333333"));
	    		error_tv.setText("");
	    		confirm_bt.setClickable(true);
	    		
	        	if (!TextUtils.isEmpty(s.toString())) {
	    			confirm_bt.setTextColor(Color.parseColor("#5451b1"));
	    		} else {
	    			confirm_bt.setTextColor(Color.parseColor("#999999"));
	    			confirm_bt.setClickable(false);
	    		}
	        	
	        	// Over 16 units shows the limit message and disables confirm, whatever characters
	        	// the text contains.
	        	if (stLength > 16) {
	        		error_tv.setText("超出最多输入限制");
	        		nickname_et.setTextColor(Color.parseColor("#333333"));
	        		confirm_bt.setTextColor(Color.parseColor("#999999"));
	    			confirm_bt.setClickable(false);
	    		} else if (stLength > 0 && stLength <= 16) {
		        	// From 1 to 16 units, text that fails Tools.judgeStringQualified shows the
		        	// character-rule message and disables confirm.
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
		// Full-size focusable popup returned unshown. The caller shows it and handles cancel and
		// confirm through mOnClickListener.
		mPopupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

		// 设置PopupWindow的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		mPopupWindow.setOutsideTouchable(true);
		// Adjust-resize keeps the edit field visible above the soft keyboard.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.popupwidow_ll);

		return mPopupWindow;
	}

	/**
	 * Reward dialog whose image loads from imageUrl. The close area cancels it, and the other view
	 * reports to mClickListener.
	 */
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
					mDialog.cancel();
				}
				
			}
		});
		tv.setOnClickListener(mClickListener);
		return mDialog;
	}
	
	/**
	 * Red-packet dialog for the home page. Tapping open plays the opening animation, after which
	 * register and login become tappable and each cancels the dialog and starts its screen.
	 */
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
		// Register and login stay disabled until the opening animation ends, so they cannot be
		// tapped through the closed state.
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
				// Disabled at once so a second tap cannot restart the animations.
				iv_open.setEnabled(false);
				         // The content fades out over 500 ms, and fillAfter keeps it at zero alpha
				         // once the fade ends.
				         AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					       alphaAnimation.setDuration(500);
					       alphaAnimation.setFillAfter(true);
						   rel_content_1.startAnimation(alphaAnimation); 
						 
						    // The open button fades and grows to 1.3 times its size around its own
						    // centre at the same moment, and the set keeps the end state.
						    final AnimationSet animationSet = new AnimationSet(true);
						    animationSet.addAnimation(alphaAnimation);
						    final ScaleAnimation  scaleAnimation=new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,Animation.RELATIVE_TO_SELF , 0.5f, Animation.RELATIVE_TO_SELF , 0.5f);
						    scaleAnimation.setDuration(500);
						    animationSet.addAnimation(scaleAnimation);
						    animationSet.setFillAfter(true);
						    iv_open.startAnimation(animationSet);
						    
						    final MyAnimation  animation=new MyAnimation();
						    animation.setFillAfter(true);
						    iv_gai.startAnimation(animation);
						    
					        // When the set ends, the container is hidden and both buttons are
					        // enabled.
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
				// The dialog is cancelled before RegisterActivity starts.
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

		// Registration success dialog with an optional image from imageUrl.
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
		
		
		// Every way to close this dialog is a cancel, including the three views, back and outside
		// touch, so the customer toast appears on every close.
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

		// First-recharge reward dialog. It cannot be closed by back or outside touch, so
		// mClickListener on tv must close it.
		final View view = LayoutInflater.from(context).inflate(R.layout.finish_first_recharge_dailog, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		ImageView iv=(ImageView) view.findViewById(R.id.iv);
		final  View tv=view.findViewById(R.id.tv);
		TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
		TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
		TextView tv_count=(TextView) view.findViewById(R.id.tv_count);
		
		// The title is fixed in code. num replaces the amount only when it is non-empty.
		tv_title.setText("恭喜您获得首充红包");
		
		if(!TextUtils.isEmpty(num))
		{
			tv_num.setText(num);
		}
		// The count is prefixed with a multiplication sign. For example, couponCount "2" shows
		// "×2".
		tv_count.setText("×"+couponCount);
		
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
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

		// Prompt to set an avatar. Its image loads from imageUrl, and the close area and the text
		// both cancel. The dialog is shown before it is returned.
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
		
		// Privilege pager dialog. Pages come from arrs through PrivilegeViewPagerAdapter, the
		// pager starts at position, and item taps go to callback.
		final View view = LayoutInflater.from(context).inflate(R.layout.privilege_dialog, null);
		RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img);
		close_img.setOnClickListener(mOnClickListener);
		CycleViewPager viewPager = (CycleViewPager) view.findViewById(R.id.viewpager_dialog);
		// A 100 dp page margin separates neighbouring pages.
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
		
		// First-investment reward dialog. It uses the same opening animation as redPackage2Dialog
		// and is shown before it is returned.
		final View view = LayoutInflater.from(context).inflate(R.layout.finish_first_recharge_dailog2, null);
		final  View rel_close=view.findViewById(R.id.rel_close);
		final View rel_container = view.findViewById(R.id.rel_container);
		final RelativeLayout rel_content_1 = (RelativeLayout) view.findViewById(R.id.rel_content_1);
		final ImageView iv_gai = (ImageView) view.findViewById(R.id.iv_gai);
		final ImageView iv_open = (ImageView) view.findViewById(R.id.iv_open);
		final View tv=view.findViewById(R.id.tv);
		// The confirm view stays disabled until the opening animation ends.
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
		
		mDialog.show();
		return mDialog;
	}
	
	
	
	/**
	 * 公用Dialog（含取消按钮）
	 * @param context
	 * @return
	 */
	public static Dialog communalDialog(Context context, View.OnClickListener callback){
		// Shared dialog whose cancel and action buttons both report to callback, which tells them
		// apart by view id.
		View v = LayoutInflater.from(context).inflate(R.layout.communaldialog_layout, null);
		TextView cancel_tv_bt = (TextView) v.findViewById(R.id.cancel_tv_bt);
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
		// Same layout as the one-button version, with the message and button text taken from the
		// arguments.
		View v = LayoutInflater.from(context).inflate(R.layout.communaldialog_layout1, null);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		TextView re_share_bt = (TextView) v.findViewById(R.id.re_share_bt);
		tv_content.setText(content);
		re_share_bt.setText(sure);
		re_share_bt.setOnClickListener(callback);
		
		final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		return mDialog;
	}

    public static Dialog repairSignNew(final Context context, View.OnClickListener listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.repair_sign_new, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        ImageView im_close = (ImageView) view.findViewById(R.id.im_close);

        // The gap is fixed at 5 days in this markup. Html.fromHtml turns the font tag into a color
        // span on that part of the text.
        String str = "距离上次连续签到中断<font color = '#ff6600'>5天</font>，需花费";
        tv_day.setText(Html.fromHtml(str));
        final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        // Cancel and the close image cancel the dialog, and sure reports to the caller.
        tv_sure.setOnClickListener(listener);
        return mDialog;
    }
    /**
     * 补签
     */
    public static Dialog retroactiveDialog(Context context, int coinCount, List<String> dataList, String reSignExt, View.OnClickListener mOnClickListener) {
        // Make-up sign-in dialog. It shows the coin cost, the extra description and up to three
        // hint lines, and all three buttons report to mOnClickListener.
        View view = LayoutInflater.from(context).inflate(R.layout.retroactivedialog_layout, null);
        TextView retroactive_coin = (TextView) view.findViewById(R.id.retroactive_coin);
        retroactive_coin.setText("" + coinCount);
        TextView hint_tv1 = (TextView) view.findViewById(R.id.hint_tv1);
        TextView hint_tv2 = (TextView) view.findViewById(R.id.hint_tv2);
        TextView hint_tv3 = (TextView) view.findViewById(R.id.hint_tv3);
        TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);
        desc_tv.setText(reSignExt);
        // Hints fill from dataList in order, and empty slots are cleared. A null list, or one with
        // four or more entries, matches no branch and leaves the texts from the layout.
        if (dataList != null) {
            switch (dataList.size()) {
                case 0:
                    hint_tv1.setText("");
                    hint_tv2.setText("");
                    hint_tv3.setText("");
                    break;
                case 1:
                    hint_tv1.setText(dataList.get(0));
                    hint_tv2.setText("");
                    hint_tv3.setText("");
                    break;
                case 2:
                    hint_tv1.setText(dataList.get(0));
                    hint_tv2.setText(dataList.get(1));
                    hint_tv3.setText("");
                    break;
                case 3:
                    hint_tv1.setText(dataList.get(0));
                    hint_tv2.setText(dataList.get(1));
                    hint_tv3.setText(dataList.get(2));
                    break;
            }
        }

        RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(mOnClickListener);

        TextView return_bt = (TextView) view.findViewById(R.id.return_bt);
        return_bt.setOnClickListener(mOnClickListener);

        TextView retroactive_bt = (TextView) view.findViewById(R.id.retroactive_bt);
        retroactive_bt.setOnClickListener(mOnClickListener);

        KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    /**
     * Coin task progress dialog. It shows the sign-in, invite and investment tasks with their
     * status, animates the icon for type, and flips to a completed panel when all three tasks are
     * done.
     */
    public static Dialog happyCoinCompleteProgressDialog(final Activity context, boolean signFlg,
            int signInStatus, final int signInCionSum, long signIncouponAmount, int signDays,
            final int type, final int inviteCionSum, int inviteStatus, int poiStatus, final int poiCionSum,
            final int poiMoreCionSum, final String inviteStrategyUrl, int doubleAllSum, int customerSeat,
            int doubleSum, String doubleRate, int doubleMisSum, final String coinMisUrl, int isRepairSigninStatus) {
        final View view = LayoutInflater.from(context).inflate(R.layout.happycoincompleteprogressdialog_layout, null);
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        final RainView mRainView = (RainView) view.findViewById(R.id.rain_dialog);
        // With signFlg, the rain plays first and the card stays hidden. The card is handed to
        // RainView through setView, and its animation starts from the stop callback below.
        if (signFlg) {
            mRainView.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            mRainView.setView(rl);
        } else {
            mRainView.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);

        }

        final RelativeLayout rule_bt = (RelativeLayout) view.findViewById(R.id.rule_bt);
        TextView allsum_tv = (TextView) view.findViewById(R.id.allsum_tv);
        allsum_tv.setText(doubleAllSum + "");
        TextView ranking_tv = (TextView) view.findViewById(R.id.ranking_tv);
        ranking_tv.setText(customerSeat + "");
        TextView happy_sum_tv = (TextView) view.findViewById(R.id.happy_sum_tv);
        happy_sum_tv.setText(doubleMisSum + "个");
        TextView rate_tv = (TextView) view.findViewById(R.id.rate_tv);
        rate_tv.setText(doubleRate);
        TextView missum_tv = (TextView) view.findViewById(R.id.missum_tv);
        missum_tv.setText(doubleSum + "个");
        TextView getappycoin_desc = (TextView) view.findViewById(R.id.getappycoin_desc);
        TextView getappycoin_tv = (TextView) view.findViewById(R.id.getappycoin_tv);
        final LinearLayout whole_rl = (LinearLayout) view.findViewById(R.id.whole_rl);
        final RelativeLayout completed_whole_ll = (RelativeLayout) view.findViewById(R.id.completed_whole_ll);
        ImageView flip_img = (ImageView) view.findViewById(R.id.flip_img);
        ImageView close_image = (ImageView) view.findViewById(R.id.close_image);
        RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img);
        RelativeLayout complete_close_bt = (RelativeLayout) view.findViewById(R.id.complete_close_bt);
        final ImageView sign_complete_icon = (ImageView) view.findViewById(R.id.sign_complete_icon);
        final ImageView happy_invitation_icon = (ImageView) view.findViewById(R.id.happy_invitation_icon);
        final ImageView happy_investment_icon = (ImageView) view.findViewById(R.id.happy_investment_icon);
        final TextView sign_complete_tv = (TextView) view.findViewById(R.id.sign_complete_tv);
        final TextView happy_invitation_tv = (TextView) view.findViewById(R.id.happy_invitation_tv);
        final TextView happy_investment_tv = (TextView) view.findViewById(R.id.happy_investment_tv);

        // Invite status 0 shows the how-to text, and status 1 shows the coins earned with a check
        // icon. Other values keep the layout defaults.
        if (inviteStatus == 0) {
            getappycoin_desc.setText("成功分享邀请攻略即可");
            getappycoin_tv.setText("");
            happy_invitation_icon.setVisibility(View.GONE);
            happy_invitation_tv.setVisibility(View.VISIBLE);
        } else if (inviteStatus == 1) {
            getappycoin_desc.setText("获得");
            getappycoin_tv.setText(inviteCionSum + "个快乐币");
            happy_invitation_icon.setVisibility(View.VISIBLE);
            happy_invitation_tv.setVisibility(View.GONE);
        }

        TextView getsign_tv1 = (TextView) view.findViewById(R.id.getsign_tv1);
        TextView getsign_tv2 = (TextView) view.findViewById(R.id.getsign_tv2);
        TextView getsign_tv3 = (TextView) view.findViewById(R.id.getsign_tv3);

        // Sign-in status 1 shows the streak and the reward, and status 0 shows the rule text. A
        // repair status of 1 adds the make-up option to the streak line.
        if (signInStatus == 0) {
            getsign_tv1.setText("根据签到规则奖励");
            getsign_tv2.setText("");
            getsign_tv3.setText("");
            sign_complete_icon.setVisibility(View.GONE);
            sign_complete_tv.setVisibility(View.VISIBLE);

        } else if (signInStatus == 1) {
            if (isRepairSigninStatus == 0) {
                getsign_tv1.setText("连续签到" + signDays + "天");
            } else if (isRepairSigninStatus == 1) {
                getsign_tv1.setText("连续签到" + signDays + "天,可补签");

            }
            getsign_tv2.setText("获得");
            // The coupon amount is in hundredths and is shown in whole units by integer division.
            // For example, 1050 becomes 10.
            if (signIncouponAmount == 0) {
                getsign_tv3.setText(signInCionSum + "个快乐币");
            } else if (signIncouponAmount != 0) {
                getsign_tv3.setText(signInCionSum + "个快乐币+" + signIncouponAmount / 100 + "元优惠券");
            }
            sign_complete_icon.setVisibility(View.VISIBLE);
            sign_complete_tv.setVisibility(View.GONE);

        }

        TextView getpoi_tv1 = (TextView) view.findViewById(R.id.getpoi_tv1);
        TextView getpoi_tv2 = (TextView) view.findViewById(R.id.getpoi_tv2);
        TextView getpoi_tv3 = (TextView) view.findViewById(R.id.getpoi_tv3);
        // Investment status 0 shows the highest possible reward, and status 1 shows the coins
        // earned with a check icon.
        if (poiStatus == 0) {
            getpoi_tv1.setText("最高");
            getpoi_tv2.setText(poiMoreCionSum + "个快乐币");
            getpoi_tv3.setText("投资越多奖励越多");
            happy_investment_icon.setVisibility(View.GONE);
            happy_investment_tv.setVisibility(View.VISIBLE);

        } else if (poiStatus == 1) {
            getpoi_tv1.setText("获得");
            getpoi_tv2.setText(poiCionSum + "个快乐币");
            happy_investment_icon.setVisibility(View.VISIBLE);
            happy_investment_tv.setVisibility(View.GONE);

        }
        // With all three tasks done, the close image gives way to the flip image, and tapping
        // close_img later plays the flip to the completed panel instead of closing.
        if (inviteStatus == 1 && signInStatus == 1 && poiStatus == 1) {
            close_image.setVisibility(View.GONE);
            flip_img.setVisibility(View.VISIBLE);
        } else {
            close_image.setVisibility(View.VISIBLE);
            flip_img.setVisibility(View.GONE);
        }
        if (signFlg) {
            // The animation chain runs in order: the card zooms in from 3x with a fade over 100
            // ms, then the icon for type pops in over 500 ms, then the task list squeezes to 0.9
            // and back over 500 ms. With signFlg the chain waits for the rain to stop.
            mRainView.setStopAnimation(new RainView.StopAnimation() {

                @Override
                public void stop(boolean stopFlg) {
                    if (stopFlg) {
                        PropertyValuesHolder rlpvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
                        PropertyValuesHolder rlpvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);
                        rlanimator = ObjectAnimator.ofPropertyValuesHolder(whole_rl, rlpvhY, rlpvhZ);
                        rlanimator.setDuration(500);

                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
                        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
                        // animator is rebuilt only for type 1, 2 or 3, and each of those picks the
                        // matching task icon.
                        if (type == 1) {
                            animator = ObjectAnimator.ofPropertyValuesHolder(sign_complete_icon, pvhX, pvhY, pvhZ);
                        } else if (type == 2) {
                            animator = ObjectAnimator.ofPropertyValuesHolder(happy_invitation_icon, pvhX, pvhY, pvhZ);
                        } else if (type == 3) {
                            animator = ObjectAnimator.ofPropertyValuesHolder(happy_investment_icon, pvhX, pvhY, pvhZ);
                        }

                        animator.setDuration(500);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                rlanimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });

                        PropertyValuesHolder wholealpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                        PropertyValuesHolder wholepvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
                        PropertyValuesHolder wholepvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
                        ObjectAnimator wholeanimator = ObjectAnimator.ofPropertyValuesHolder(rl, wholepvhY, wholepvhZ, wholealpha);
                        wholeanimator.setDuration(100);
                        wholeanimator.start();
                        wholeanimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animator.start();

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });

                    }
                }
            });
        } else {

            PropertyValuesHolder rlpvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
            PropertyValuesHolder rlpvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);
            rlanimator = ObjectAnimator.ofPropertyValuesHolder(whole_rl, rlpvhY, rlpvhZ);
            rlanimator.setDuration(500);

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
            PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
            // Same chain without the rain: it starts immediately on the card and the icon for
            // type.
            if (type == 1) {
                animator = ObjectAnimator.ofPropertyValuesHolder(sign_complete_icon, pvhX, pvhY, pvhZ);
            } else if (type == 2) {
                animator = ObjectAnimator.ofPropertyValuesHolder(happy_invitation_icon, pvhX, pvhY, pvhZ);
            } else if (type == 3) {
                animator = ObjectAnimator.ofPropertyValuesHolder(happy_investment_icon, pvhX, pvhY, pvhZ);
            }

            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rlanimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            PropertyValuesHolder wholealpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder wholepvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
            PropertyValuesHolder wholepvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
            ObjectAnimator wholeanimator = ObjectAnimator.ofPropertyValuesHolder(rl, wholepvhY, wholepvhZ, wholealpha);
            wholeanimator.setDuration(100);
            wholeanimator.start();
            wholeanimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animator.start();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        // The flip: the task list shrinks horizontally to nothing in 500 ms, then it is hidden,
        // the completed panel is shown, and that panel grows back over 1000 ms.
        final ObjectAnimator scale = ObjectAnimator.ofFloat(whole_rl, "scaleX", 1f, 0f);
        scale.setDuration(500);
        final ObjectAnimator lscale = ObjectAnimator.ofFloat(completed_whole_ll, "scaleX", 0f, 1f);
        lscale.setDuration(1000);
        scale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                whole_rl.setVisibility(View.GONE);
                flip_img.setVisibility(View.GONE);
                close_image.setVisibility(View.VISIBLE);
                completed_whole_ll.setVisibility(View.VISIBLE);
                lscale.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        // Cancelling stops all four animators, so none keeps running on views of a closed dialog.
        // animator and rlanimator are static and hold the latest call's instances.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (animator != null) {
                    animator.cancel();
                }
                if (rlanimator != null ){
                    rlanimator.cancel();
                }
                if (scale != null) {
                    scale.cancel();
                }
                if (lscale != null
                        ) {
                    lscale.cancel();
                }
            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button flips only when all three tasks are done, and otherwise
                // dismisses and cancels the dialog.
                if (inviteStatus == 1 && signInStatus == 1 && poiStatus == 1) {
                    scale.start();
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog.cancel();
                    }
                }
            }
        });


        complete_close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }

            }
        });

        // Consuming every key event stops back and the other keys from closing the dialog. Outside
        // touches still cancel it.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 点击虚拟按键不能关闭弹框
                return true;
            }
        });

        // The rules button is wired only when a URL is given. Without one, tapping it does
        // nothing.
        if (!TextUtils.isEmpty(coinMisUrl)) {
            rule_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(coinMisUrl)) {
                        Intent intent = new Intent(context, KKDWebActivity.class);
                        intent.putExtra("url", coinMisUrl);
                        intent.putExtra("titleName", "快乐币任务提醒");
                        context.startActivity(intent);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog.cancel();
                    }
                }
            });
        }
        RelativeLayout signInTask = (RelativeLayout) view.findViewById(R.id.signInTask);
        // Goes back to HomeActivity with the screens above it cleared, sends the home sign-in
        // notification, and finishes the calling Activity.
        signInTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                NotifyDispatcher.getInstance().sendNotify("", Const.NOTIFY_HOME_SIGN);
                context.finish();
            }
        });
        //false 不可点击
        signInTask.setClickable(true);
        // Finished tasks are made non-clickable here, after setOnClickListener, because that call
        // makes the view clickable again.
        if (signInStatus == 1) {
            signInTask.setClickable(false);
        }

        RelativeLayout inviteFriendsToWork = (RelativeLayout) view.findViewById(R.id.inviteFriendsToWork);
        inviteFriendsToWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.onEvent("Discovery_InviteFrinds_Strategy", 1);
                // Opens the strategy page and closes the dialog only when a URL exists. With a
                // null URL the tap is only counted as an event.
                if (inviteStrategyUrl != null) {
                    Intent intent = new Intent(context, KKDWebActivity.class);
                    intent.putExtra("url", inviteStrategyUrl);
                    intent.putExtra("titleName", "快乐币任务提醒");
                    context.startActivity(intent);
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog.cancel();
                    }
                }

            }
        });
        inviteFriendsToWork.setClickable(true);
        if (inviteStatus == 1) {
            inviteFriendsToWork.setClickable(false);
        }
        RelativeLayout investmentTask = (RelativeLayout) view.findViewById(R.id.investmentTask);
        investmentTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bid list for a group named by a string resource, then closes the
                // dialog.
                Intent intent = new Intent(context, SelectedBidActivity.class);
                intent.putExtra("group_name", context.getResources().getString(
                        R.string.house_bao_bao));
                context.startActivity(intent);
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        investmentTask.setClickable(true);
        if (poiStatus == 1) {
            investmentTask.setClickable(false);
        }

        return mDialog;
    }

    /**
     * 更新版本对话框
     */
    public static Dialog updateEdition(Context context, String imgUrl, String versionDesc,
                                       int mustUpdateStatus, String appVersion, View.OnClickListener mOnClickListener) {
        // Version update dialog. The cancel area and the download button share mOnClickListener.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.update_editon, null);
        RelativeLayout update_cancle = (RelativeLayout) view.findViewById(R.id.cancel_deletebank);
        update_cancle.setOnClickListener(mOnClickListener);
        Button update_downLoad = (Button) view.findViewById(R.id.confirm_deletebank);
        update_downLoad.setOnClickListener(mOnClickListener);

        ImageView update_content_img = (ImageView) view.findViewById(R.id.img);//更新提示图片
        TextView update_content_tv = (TextView) view.findViewById(R.id.versionDesc);
        update_content_tv.setText(versionDesc);

        // A forced update (status 1) hides the cancel area so only download remains. Status 0
        // shows it, and other values keep the layout default.
        if (mustUpdateStatus == 0) {
            update_cancle.setVisibility(View.VISIBLE);
        } else if (mustUpdateStatus == 1) {
            update_cancle.setVisibility(View.GONE);
        }
        TextView oldVersionCode = (TextView) view.findViewById(R.id.currentversion);
        // The current version is shown with a "V" prefix, for example "V3.2".
        oldVersionCode.setText("V" + appVersion);

        KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 更新dialog
     */
    public static Dialog updateDialog(Context ctx, String versionDesc, int mustUpdateStatus, String appVersion, View.OnClickListener mOnClickListener) {
        // Update dialog with scrollable release notes. Back and outside touches are blocked, so
        // the close and update views must close it through mOnClickListener.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_update_dialog, null);
        View close = view.findViewById(R.id.close);
        TextView tv_update_bottom = (TextView) view.findViewById(R.id.tv_update_bottom);
        TextView tv_update_top = (TextView) view.findViewById(R.id.tv_update_top);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        String string = "发现新版本" + appVersion;
        tv_update_top.setText(string);
        tv_update_bottom.setText("升级版本到" + appVersion);
        // The scrolling movement method lets long release notes scroll inside the text view.
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_desc.setText(versionDesc);
        // A forced update (status 1) hides the close view, leaving only the update action.
        if (mustUpdateStatus == 0) {
            close.setVisibility(View.VISIBLE);
        } else if (mustUpdateStatus == 1) {
            close.setVisibility(View.GONE);
        }
        Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        close.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.bottom_toUpdate).setOnClickListener(mOnClickListener);
        return mDialog;
    }

    /**
     * 提示弹窗，点击按钮关闭
     */
    public Dialog principalChargeDialog(Context ctx) {
        // An instance method, unlike the other factories here, so callers need a DialogUtils
        // object. Only the open button closes the dialog.
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.principalchargedialog_layout, null);
        TextView open_bt = (TextView) view.findViewById(R.id.open_bt);

        final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        open_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * PDF下载完成提示弹窗
     */
    public static Dialog pdfDownLoadDialog(final Context ctx, String path) {
        // Download-complete dialog showing the saved path. Both buttons close it, and one of them
        // also opens a file picker.
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pdf_download_dialog, null);
        final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        TextView download_dir_tv = (TextView) view.findViewById(R.id.download_dir_tv);
        download_dir_tv.setText("路径: " + path);
        Button open_file = (Button) view.findViewById(R.id.open_file);
        open_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
                //跳转到系统文件管理器
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Opens a content picker at the pdf folder under FileUtils.getKKDRootPath(). The
                // path is joined with no separator added, so the root path must end with one.
                Uri uri = Uri.parse("file://" + FileUtils.getKKDRootPath() + "pdf/");
                intent.setDataAndType(uri, "*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                ctx.startActivity(intent);
            }
        });
        Button i_known = (Button) view.findViewById(R.id.i_known);
        i_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * 两选一对话框
     */
    public static Dialog twoSelectDialog(final Context ctx, String title, View.OnClickListener mOnClickListener) {
        // Yes-or-no dialog with a caller title. Close and cancel cancel the dialog, and sure
        // reports to mOnClickListener.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_twoselect_dialog, null);
        View close = view.findViewById(R.id.close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        View cancel = view.findViewById(R.id.tv_cancel);
        View sure = view.findViewById(R.id.tv_sure);
        tv_title.setText(title);
        final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        sure.setOnClickListener(mOnClickListener);
        return mDialog;
    }

    /**
     * 一个金融产品弹窗
     */
    public static Dialog oneFinancialParticularsDialog(Context ctx, int imgID1, int imgID2) {
        // Product intro banner with two local images. The close icon stays hidden until the banner
        // reaches a later page.
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.onefinancialparticularsdialog_layout, null);

        final ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setVisibility(View.GONE);
        ArrayList<HomeRecommend> list_active = new ArrayList<>();
        HomeRecommend mHomeRecommend1 = new HomeRecommend();
        mHomeRecommend1.setImageId(imgID1);
        HomeRecommend mHomeRecommend2 = new HomeRecommend();
        mHomeRecommend2.setImageId(imgID2);
        list_active.add(mHomeRecommend1);
        list_active.add(mHomeRecommend2);
        CycleBannerView cycle_banner_view = (CycleBannerView) view.findViewById(R.id.cycle_banner_view);
        cycle_banner_view.setImages(list_active)
                .setImageLoader(new LBannerImgLoader())
                .isAutoPlay(false)
                .setBannerAnimation(Transformer.ZoomOutSlide)
                .start().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                LogUtil.e("TAG", "onPageSelected----->" + arg0);
                // Page index 2 shows the close icon and index 1 hides it. Other indexes leave it
                // as it was.
                if (arg0 == 1) {
                    close_img.setVisibility(View.GONE);
                } else if (arg0 == 2) {
                    close_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * 删除银行卡失败  到钱包界面
     */
    public static Dialog deleteBankCardFail(final Context ctx) {
        // Shown when removing a bank card has failed. Cancel closes it, and sure sends the user to
        // the wallet tab.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_dialog_deletebank_fail, null);
        view.findViewById(R.id.close);
        View cancel = view.findViewById(R.id.tv_cancel);
        View sure = view.findViewById(R.id.tv_sure);
        final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Starts HomeActivity, switches its static instance to the wallet tab, cancels the
                // dialog and finishes the calling Activity. HomeActivity.mActivity must already be
                // set, and ctx must be an Activity.
                ctx.startActivity(new Intent(ctx, HomeActivity.class));
                HomeActivity.mActivity.walletNavigation();
                if (mDialog != null) {
                    mDialog.cancel();
                }
                ((Activity) ctx).finish();
            }
        });
        return mDialog;
    }

    /**
     * 解绑银行卡  联系客服
     */

    public static Dialog callService(final Context ctx) {
        // Customer-service prompt for unbinding a card. Close and cancel cancel the dialog, and
        // sure places a call and then cancels.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_callservice_dialog, null);
        View close = view.findViewById(R.id.close);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        View tv_sure = view.findViewById(R.id.tv_sure);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // ACTION_CALL dials directly, so the app needs the CALL_PHONE permission, or
                // startActivity throws SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                ctx.startActivity(intent);
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * 取消债权
     */
    public static Dialog cancelDebt(Context ctx, String shengyu, String benxi, View.OnClickListener mClickListener) {
        // Debt cancellation confirm dialog. It shows the remaining amount and the principal with
        // interest, and sure reports to mClickListener.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_canceldebt_dialog, null);
        View close = view.findViewById(R.id.close);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        View tv_sure = view.findViewById(R.id.tv_sure);

        TextView tv_shengyu = (TextView) view.findViewById(R.id.tv_shengyu);
        TextView tv_benxi = (TextView) view.findViewById(R.id.tv_benxi);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        tv_shengyu.setText(shengyu);
        tv_benxi.setText(benxi);
        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * 取消债权成功
     */
    public static Dialog cancelDebtSuccess(Context ctx, String titleName, View.OnClickListener mClickListener) {
        // Debt cancellation success dialog. Both the close and sure views report to
        // mClickListener.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_success_canceldebt_dialog, null);
        View close = view.findViewById(R.id.close);
        View tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_titlename = (TextView) view.findViewById(R.id.tv_titlename);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        tv_titlename.setText(titleName);
        close.setOnClickListener(mClickListener);
        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * @param mContext   上下文
     * @param targetView 目标view
     * @Description 自定义TipPopupWindow
     */
    @SuppressLint("NewApi")
    public static PopupWindow showTipPopupWindow(Context mContext, View targetView, String desc) {
        // Arrow tip popup anchored under targetView. It is shown at once, then a posted check puts
        // the arrow above or below the content and centres it on the target.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.bubble_popupwindow,
                null);
        final ImageView horn = (ImageView) view.findViewById(R.id.horn);
        final ImageView horn_bottom = (ImageView) view.findViewById(R.id.horn_bottom);
        final View content = view.findViewById(R.id.content);
        final TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        if (!TextUtils.isEmpty(desc)) {
            content_tv.setText(desc);
        }
        final PopupWindow pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 加这一句点旁边才会消失
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.animationPreview);
        // 设置好参数之后再show
        pw.showAsDropDown(targetView, -targetView.getWidth(), 0);
        // WRAP_CONTENT is passed as the measure spec, which measures the arrow at its natural
        // width, and that width is used to centre it.
        horn.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int width_horn = horn.getMeasuredWidth();
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // Horizontal centre and top edge of the target on screen, captured now for the posted
        // check.
        final int targetMid = location[0] + targetView.getWidth() / 2;
        final int y = location[1];
        // Posted with zero delay so it runs after the popup has been laid out and its content has
        // a position on screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                // Left margin that puts the arrow's centre under the target's centre. For example,
                // target centre 300, content left 100 and an arrow 20 wide give 300 - 100 - 10 =
                // 190.
                int chazhi = targetMid - location[0] - width_horn / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = chazhi;
                // If the content ended up above the target top, because showAsDropDown moved it up
                // for lack of space, the bottom arrow is used, rotated 180 degrees. Otherwise the
                // top arrow is used.
                if (location[1] < y) {
                    params.topMargin = content.getHeight();
                    horn_bottom.setLayoutParams(params);
                    horn_bottom.setRotation(180);
                    horn.setVisibility(View.GONE);
                    horn_bottom.setVisibility(View.VISIBLE);
                } else {
                    horn.setLayoutParams(params);
                    horn.setVisibility(View.VISIBLE);
                    horn_bottom.setVisibility(View.GONE);
                }
            }
        }, 0);
        return pw;
    }

    /**
     * 购买成功页面提示
     */
    public static Dialog buySuccessDialog(Context mContext, int resultImg, String resultStr, String cancelStr, String confirmStr, View.OnClickListener mOnClick) {
        // Purchase result dialog. The image, message and both button labels come from the
        // arguments, and both buttons share mOnClick.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.buysuccessdialog, null);
        final ImageView result_img = (ImageView) view.findViewById(R.id.result_img);
        result_img.setImageResource(resultImg);
        final TextView result_tv = (TextView) view.findViewById(R.id.result_tv);
        result_tv.setText(resultStr);
        TextView cancel_bt = (TextView) view.findViewById(R.id.cancel_bt);
        cancel_bt.setText(cancelStr);
        cancel_bt.setOnClickListener(mOnClick);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        confirm_bt.setText(confirmStr);
        confirm_bt.setOnClickListener(mOnClick);
        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 通用的提示对话框  两个按钮
     */
    public static Dialog generalHintDialog(Context mContext, String messageStr, String messageColor, String cancleStr, String cancleColor, String confirmStr, String confirmColor, View.OnClickListener mOnClickListener) {
        // Two-button hint whose texts and colors come from the arguments. Each color must be a
        // string Color.parseColor accepts, such as "#333333", or it throws
        // IllegalArgumentException.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.alert_dialog_2button, null);
        final TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setText(messageStr);
        dialog_message.setTextColor(Color.parseColor(messageColor));
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setText(cancleStr);
        cancle.setTextColor(Color.parseColor(cancleColor));
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(confirmStr);
        confirm.setTextColor(Color.parseColor(confirmColor));
        cancle.setOnClickListener(mOnClickListener);
        confirm.setOnClickListener(mOnClickListener);

        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 评价通关弹窗
     */
    public static Dialog evaluationOnDialog(Context mContext, String number, View.OnClickListener mOnClickListener) {
        // Same evaluation dialog as showSalfWindow. A count of "0" hides the number row.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.evaluationondialog, null);
        final TextView gotit_bt = (TextView) view.findViewById(R.id.gotit_bt);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        final TextView number_tv = (TextView) view.findViewById(R.id.number_tv);
        final LinearLayout number_rl = (LinearLayout) view.findViewById(R.id.number_rl);
        if ("0".equals(number)) {
            number_rl.setVisibility(View.GONE);
        } else {
            number_tv.setText(number);
        }

        gotit_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(mOnClickListener);
        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 风险评估弹窗
     */
    public static Dialog setassessmentDialog(Context mContext, String type, Boolean assflag, View.OnClickListener mOnClickListener) {
        // Assessment prompt. The close button dismisses, and the assess button reports to
        // mOnClickListener.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.assessment_dialog, null);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        Button asses_bt = (Button) view.findViewById(R.id.asses_bt);
        LinearLayout asses_linearlayout = (LinearLayout) view.findViewById(R.id.asses_linearlayout);

        // assflag false switches the button to re-assess and hides the extra row. A null Boolean
        // would throw NullPointerException when unboxed for this comparison.
        if (assflag == false) {
            asses_bt.setText("重新评估");
            asses_linearlayout.setVisibility(View.GONE);
        }

        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        asses_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }

        });
        return mDialog;
    }

    /**
     * 风险评估弹窗
     */
    public static Dialog assessmentDialog(Context mContext, String type, View.OnClickListener mOnClickListener) {
        // Assessment prompt with the layout left as it is: the close button dismisses and the
        // assess button reports to mOnClickListener.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.assessment_dialog, null);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        Button asses_bt = (Button) view.findViewById(R.id.asses_bt);
        LinearLayout asses_linearlayout = (LinearLayout) view.findViewById(R.id.asses_linearlayout);

        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        asses_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * Account-opening prompt. Back and outside touches are blocked. Cancel may finish the
     * Activity, the guide link opens a web page, and sure reports to mClickListener.
     */
    public static Dialog toOpenAccountDialog(final Context ctx, OnSingleClickListener mClickListener, final boolean isFinish) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toopenaccount_dialog, null);

        layout.findViewById(R.id.close);

        LinearLayout ll_guide = (LinearLayout) layout.findViewById(R.id.ll_guide);

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With isFinish the calling Activity is finished before the dialog is cancelled,
                // so ctx must be an Activity in that case.
                if (isFinish) {
                    ((Activity) ctx).finish();
                }
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        // The guide closes the dialog and opens a fixed page under Environment.getMyUrl() in
        // KKDWebActivity.
        ll_guide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getMyUrl() + "spread/0/sh_infomation/info/index.html?kkdsh_type=2&tab=bank");
                ctx.startActivity(intent);
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    public static Dialog toOpenAccountDialogModi(final Context ctx, String guideUrl, OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toopenaccount_dialog, null);

        layout.findViewById(R.id.close);

        LinearLayout ll_guide = (LinearLayout) layout.findViewById(R.id.ll_guide);

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // In this variant cancel only closes the dialog and never finishes the Activity.
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        ll_guide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getMyUrl() + "spread/0/sh_infomation/info/index.html?kkdsh_type=2&tab=bank");
                ctx.startActivity(intent);
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * @param isFinishActivity true,不关闭activity,反之关闭
     */
    public static Dialog setTrandPwdDialog(final Context ctx, String cardNum, OnSingleClickListener mClickListener, final boolean isFinishActivity) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_bindbank, null);

        TextView bind_title = (TextView) layout.findViewById(R.id.bind_title);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        // A non-empty card number replaces the title and relabels the sure button for binding a
        // card.
        if(!TextUtils.isEmpty(cardNum)){
            bind_title.setText(cardNum);
            tv_sure.setText("去绑卡");
        }

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The Activity is finished only when isFinishActivity is false.
                if(!isFinishActivity){
                    ((Activity)ctx).finish();
                }
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    public static Dialog setTrandPwdDialogModi(final Context ctx,String cardNum,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_bindbank, null);

        layout.findViewById(R.id.trans_num);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // Cancel only closes this variant. Sure reports to mClickListener.
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * 绑卡授权
     */
    public static Dialog setAuthorize(final Context ctx,String cardNum,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_bindbank, null);

        TextView bind_title = (TextView) layout.findViewById(R.id.bind_title);


        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_bank = (TextView)layout.findViewById(R.id.tv_bank);
        // Authorisation reuses the bind-card layout with the bank line hidden, the card number as
        // the title, and the sure label changed.
        tv_bank.setVisibility(View.GONE);
        bind_title.setText(cardNum);
        tv_sure.setText("授权");
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * Bind-card prompt. Cancel closes it, and sure reports to mClickListener.
     */
    public static Dialog judgeBindBankNo(Context ctx,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.judge_bind_no, null);

        layout.findViewById(R.id.judge_bind_dialog);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    public static Dialog withdrawalsDialog(final Context ctx,String tv1,String tv2,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ten_withdrawals_dialog, null);

        layout.findViewById(R.id.ten_withdrawls_dialog);
        TextView jx_tv1 = (TextView) layout.findViewById(R.id.jx_tv1);
        TextView jx_tv2 = (TextView) layout.findViewById(R.id.jx_tv2);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        jx_tv1.setText(tv1);
        jx_tv2.setText(tv2);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // The only button finishes the calling Activity and cancels the dialog, so this dialog
        // ends the current screen.
        tv_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((Activity)ctx).finish();
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        return mDialog;
    }

    /**
     * Prompt to open an account. Every path closes with cancel, so mCancelListener runs for close,
     * cancel, guide, sure, back and outside touch.
     */
    public static Dialog toOpenAccountTipDialog(final Context ctx, DialogInterface.OnCancelListener mCancelListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toopenaccount_tip_dialog, null);
        View close = layout.findViewById(R.id.close);
        TextView tv_guide = (TextView) layout.findViewById(R.id.tv_guide);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        tv_guide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getH5Url()+"appBankDepos.html");
                ctx.startActivity(intent);
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, AccountSecurityActivity.class);
                ctx.startActivity(intent);
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        mDialog.setOnCancelListener(mCancelListener);
        return mDialog;
    }

    /**
     * Purchase agreement dialog. Two underlined links open the agreement pages, cancel finishes
     * the calling Activity, and sure reports to mClickListener.
     */
    public static Dialog KPlanBuyDialog(Context ctx,final String tenderUrl,final String ifUrl,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.kplanbuy_dialog, null);

        layout.findViewById(R.id.kplanby);
        TextView tv_guide_tenderagree = (TextView) layout.findViewById(R.id.tv_tender_agreement);
        TextView tv_guide_iftheagree = (TextView) layout.findViewById(R.id.tv_ifthe_agreement);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((Activity)ctx).finish();
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        TextPaint tp = tv_guide_tenderagree.getPaint();
        // setFlags replaces every paint flag, which would drop anti-aliasing, so anti-aliasing is
        // switched on again right after.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp.setAntiAlias(true);
        tv_guide_tenderagree.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", tenderUrl);
                ctx.startActivity(intent);
            }
        });

        TextPaint tp3 = tv_guide_iftheagree.getPaint();
        tp3.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp3.setAntiAlias(true);
        tv_guide_iftheagree.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", ifUrl);
                ctx.startActivity(intent);
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * Investment result dialog that back and outside touch cannot close. The FAQ link opens a web
     * page and sure reports to mClickListener.
     */
    public static Dialog returnInvestResult(Context ctx,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.returninvestresult_dialog, null);

        layout.findViewById(R.id.rir_dialog);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        LinearLayout common_problem_ll = (LinearLayout)layout.findViewById(R.id.common_problem_ll);
        common_problem_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getH5Url()+"appUsualQuestion.html");
                ctx.startActivity(intent);
            }
        });
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * Agreement dialog with caller title, text and button label. Cancel opens HomeActivity and
     * closes, and sure reports to mClickListener.
     */
    public static Dialog signAgreement(Context ctx, String title, String info, String bt,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sign_agree_dialog, null);

        layout.findViewById(R.id.signagree_dialog);
        TextView jx_tv_title = (TextView) layout.findViewById(R.id.jx_tv_title);
        TextView jx_tv_info = (TextView) layout.findViewById(R.id.jx_tv_info);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        jx_tv_title.setText(title);
        jx_tv_info.setText(info);
        tv_sure.setText(bt);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, HomeActivity.class);
                ctx.startActivity(intent);
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    public static Dialog getMyFreagmnetDialog(Context ctx, String text, String button1, String button2,
                                              View.OnClickListener confirmListener, View.OnClickListener cancleListener) {
        // Uses the BottomDialog style and stretches the content to the full screen width in
        // pixels.
        Dialog mMyFreagmnetDialog = new Dialog(ctx, R.style.BottomDialog);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.alert_dialog_myfragment, null);
        mMyFreagmnetDialog.setContentView(contentView);
        // getLayoutParams is not null here because setContentView has already attached the view to
        // the window.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ctx.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window dialogWindow = mMyFreagmnetDialog.getWindow();
        // Top gravity with a custom window animation. The window height is the screen height minus
        // 135 pixels.
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ctx.getResources().getDisplayMetrics().heightPixels - 135;
        dialogWindow.setAttributes(lp);
        mMyFreagmnetDialog.setCanceledOnTouchOutside(true);
        TextView tvContent = (TextView) contentView.findViewById(R.id.dialog_message);
        tvContent.setText(text);
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm);
        confirmBtn.setText(button1);
        Button cancleBtn = (Button) contentView.findViewById(R.id.cancle);
        cancleBtn.setText(button2);

        confirmBtn.setOnClickListener(confirmListener);
        cancleBtn.setOnClickListener(cancleListener);

        return mMyFreagmnetDialog;
    }

    /**
     * Popup version of the same two-button layout, shown at once at the given offsets from view.
     */
    public static PopupWindow getshowPopupWindow(View view, Context ctx, String text, String button1, String button2,int offsetY,
                                                 View.OnClickListener confirmListener, View.OnClickListener cancleListener) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.alert_dialog_myfragment, null);
        PopupWindow popWnd = new PopupWindow();
        popWnd.setContentView(contentView);
        popWnd.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        popWnd.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.measure(0, 0);
        contentView.getMeasuredWidth();
        contentView.getMeasuredHeight();

        TextView tvContent = (TextView) contentView.findViewById(R.id.dialog_message);
        tvContent.setText(text);
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm);
        confirmBtn.setText(button1);
        Button cancleBtn = (Button) contentView.findViewById(R.id.cancle);
        cancleBtn.setText(button2);

        confirmBtn.setOnClickListener(confirmListener);
        cancleBtn.setOnClickListener(cancleListener);

        // The popup does not take focus but is touchable, so the screen behind keeps keyboard
        // focus while both buttons still respond.
        popWnd.setFocusable(false); // 设置PopupWindow不可获得焦点
        popWnd.setTouchable(true); // 设置PopupWindow可触摸
        popWnd.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

        // The octal literal 000000 is 0, a fully transparent color. A background drawable is what
        // lets outside touches close the popup.
        popWnd.setBackgroundDrawable(new ColorDrawable(000000));
        popWnd.showAsDropDown(view, 20000, -20000);
        return popWnd;
    }

    /**
     * One-button network error dialog. The button reports to listener, and back works but outside
     * touches do not.
     */
    public static Dialog getNetworkanomalyDialog(final Context mContext, String title,OnSingleClickListener listener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_networkanomaly,null);

        TextView text_know = (TextView)view.findViewById(R.id.text_know);
        TextView text_title = (TextView)view.findViewById(R.id.text_title);
        text_title.setText(title);
        Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);

        text_know.setOnClickListener(listener);
        return mDialog;
    }

    /**
     * Two-button phone dialog. The cancel view dismisses, and the confirm view reports to
     * listener.
     */
    public static Dialog getRegisterPhoneDialog(final Context mContext,String title,String content,String canle,String config,View.OnClickListener listener){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_register_phone,null);

        TextView text_title = (TextView)view.findViewById(R.id.text_title);
        TextView text_content = (TextView)view.findViewById(R.id.text_content);
        TextView text_canle = (TextView)view.findViewById(R.id.text_canle);
        TextView text_config = (TextView)view.findViewById(R.id.text_config);
        // A null title hides the title view. An empty string still shows it, blank.
        if(title!=null){
            text_title.setVisibility(View.VISIBLE);
            text_title.setText(title);
        }else{
            text_title.setVisibility(View.GONE);
        }
        text_content.setText(content);
        text_canle.setText(canle);
        text_config.setText(config);

        text_config.setOnClickListener(listener);
        final Dialog mDialog = new KKdDialog(mContext,R.style.TransparentDialog);
        text_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 该方法为特权本金的说明
     */
    public static Dialog tequanbenjinDialog(final Context mContext){
        // Explanation dialog. The close button dismisses, and outside touch or back cancels.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialig_tequanbenjin,null);
        RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);
        final Dialog mDialog = new KKdDialog(mContext,R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * 优惠券的对话框
     * @param mContext
     * @return
     */
    public static Dialog youhuiquanDialog(final Context mContext){
        // Coupon explanation dialog. The close button dismisses, and outside touch or back
        // cancels.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_youhuiquan,null);

        RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);

        final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

	/**服务规则打印*/
	public static Dialog userRuleDialog(Context mContext, String title, String content) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.regulations_popupwindow, null);

		RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);
		TextView title_tv = (TextView)view.findViewById(R.id.title_tv);
		TextView content_tv = (TextView)view.findViewById(R.id.content_tv);

		// An empty title or content keeps the layout's default text, not a blank view.
		if (!TextUtils.isEmpty(title)){
			title_tv.setText(title);
		}
		if (!TextUtils.isEmpty(content)){
			content_tv.setText(content);
		}
		final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		close_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		return mDialog;
	}
	/**开户弹屏**/
	public static Dialog getkaihuDialog(Context mContext, String title)
	{
		// Same layout as the network error dialog, but its button dismisses the dialog itself.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_networkanomaly, null);

		TextView text_know = (TextView)view.findViewById(R.id.text_know);
		TextView text_title = (TextView)view.findViewById(R.id.text_title);
		text_title.setText(title);
		final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		text_know.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});

		return mDialog;
	}

	/**载入GIF*/
	public static Dialog toLoadDialog(Context context,final String content) {
		// Loading dialog with the account-opening GIF. A GIF that cannot be read is only printed,
		// and the dialog is shown before it is returned.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toloaddialog2, null);

		TextView details = (TextView)view.findViewById(R.id.details);
		ImageView progressbar = (ImageView)view.findViewById(R.id.progressbar);
		try {
			GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.kaihu);
			progressbar.setImageDrawable(gifFromResource);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		details.setText(content);

		final Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// show() is wrapped so that a failure, such as a window token that is no longer valid,
		// does not crash the caller. The dialog is still returned.
		try {
			mDialog.show();
		} catch (Exception e) {
		}
		return mDialog;
	}

	/**法律声明弹窗*/
	public static Dialog LegalDialog(Context mContext) {
		// Legal notice dialog. The close button dismisses, and outside touch or back cancels.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_legal, null);

		RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);
		final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		close_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		return mDialog;
	}

	/**通用弹窗提示*/
	public static Dialog normalDialog(Activity activity, String message, String btn, OnSingleClickListener listener) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_message_dialog, null);

		TextView messageTv = (TextView)view.findViewById(R.id.message);
		RelativeLayout rl_normal = (RelativeLayout) view.findViewById(R.id.rl_normal);
		messageTv.setText(message);
		TextView click_tv = (TextView)view.findViewById(R.id.click_tv);
		// A null listener leaves both views without click handling, so only back or outside touch
		// closes the dialog.
		if (listener != null) {
			click_tv.setOnClickListener(listener);
			rl_normal.setOnClickListener(listener);
		}

		// An empty or null btn falls back to the default label.
		click_tv.setText(TextUtils.isEmpty(btn) ? "知道了" : btn);

		final Dialog mDialog = new KKdDialog(activity, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);

		return mDialog;
	}

	/**评估提示弹窗，取消按钮关闭弹窗，确定按钮交给listener*/
	public static Dialog assesPrompt(Activity activity, String message, String btn, OnSingleClickListener listener) {
		// Assessment prompt that back and outside touch cannot close. Cancel closes it, and sure
		// reports to listener.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_asses_prompt, null);

		TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView)view.findViewById(R.id.tv_sure);
		final Dialog mDialog = new KKdDialog(activity, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		tv_cancel.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (mDialog!=null)
					mDialog.cancel();
			}
		});
		tv_sure.setOnClickListener(listener);
		return mDialog;
	}

	/**
	 * 显示活动弹窗
	 */
	public static Dialog showActivityDialog(final Activity activity, final String url, OnSingleClickListener listener){
		// Activity banner dialog that back and outside touch cannot close. The image loads from
		// url once its width is known, and a tap on the image reports to listener.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_home_activity, null);
		final XCRoundRectImageView xr_imag = (XCRoundRectImageView)view.findViewById(R.id.xr_img);
		final LinearLayout ll_activity_bg = (LinearLayout)view.findViewById(R.id.ll_activity_bg);
		final ImageView img_home_close = (ImageView)view.findViewById(R.id.img_home_close);
		final Dialog mDialog=new KKdDialog(activity,R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		xr_imag.setRoundRadius(25);//圆角半径
		// Posted so the image view has been measured. The height is then width × 29 / 28, so for
		// example 280 px wide gives 290 px tall.
		xr_imag.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.height = xr_imag.getWidth()*29/28;//图片的高宽比例为58:56
				xr_imag.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(url, xr_imag, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						xr_imag.setImageResource(R.drawable.quickin_error);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// The close icon and the backdrop tint appear only after the image loads.
						// After a failed load the error image shows and there is no close icon, so
						// the image tap is the only way to close the dialog.
						img_home_close.setVisibility(View.VISIBLE);
						img_home_close.setOnClickListener(listener);
						ll_activity_bg.setBackgroundColor(ContextCompat.getColor(activity,R.color.gray_transparent));
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
			}
		});
		xr_imag.setOnClickListener(listener);
		return mDialog;
	}

	/**
	 * 领券中心弹窗
	 */
	@SuppressLint("NewApi")
    public static Dialog showCouponDialog(final Activity activity, HomeCouponData homeCouponData, OnSingleClickListener listener, AdapterView.OnItemClickListener itemClickListener){
		// Coupon centre dialog that back and outside touch cannot close. The close icon reports to
		// listener, and list rows report to itemClickListener.
		View view = ((LayoutInflater)activity.
				getSystemService("layout_inflater"))
				.inflate(R.layout.dialog_home_coupon, null);

		final LinearLayout rl_coupon = (LinearLayout)view.findViewById(R.id.rl_coupon);
		final TextView coupon_title = (TextView)view.findViewById(R.id.coupon_title);
		TextView couponPrompt = (TextView)view.findViewById(R.id.coupon_prompt);
		final ListView coupon_list = (ListView)view.findViewById(R.id.coupon_list);
		final ImageView img_home_close = (ImageView)view.findViewById(R.id.img_home_close);
        final Dialog mDialog =new KKdDialog(activity,R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
		img_home_close.setOnClickListener(listener);

		List<HomeCouponData.HomeCouponDetail> list;
		// With no popup data the title keeps its layout text and the list is empty.
		if (homeCouponData.getKkdHomePop() != null) {
			coupon_title.setText(homeCouponData.getKkdHomePop().getCouponTitle());
			list = homeCouponData.getKkdHomePop().getCouponList();
		} else {
			list = new ArrayList<>();
		}
		final List<HomeCouponData.HomeCouponDetail> couponItems = list;
		rl_coupon.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The panel is four fifths of the screen width. Its background and height follow
				// the coupon count: one gives 2/5 of the screen height, two 11/20, three or more
				// 31/50. For example, a 2000 px screen gives 800, 1100 or 1240 px. With no coupons
				// the panel keeps its layout size.
				lp.width = SystemUtils.getScreenWidth(activity) * 4 / 5;//图宽度为屏宽的4/5
				if(couponItems.size() == 1){
					rl_coupon.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_one));
					lp.height = SystemUtils.getScreenHeight(activity) * 2 / 5;
					rl_coupon.setLayoutParams(lp);
				}else if (couponItems.size() == 2) {
					rl_coupon.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_two));
					lp.height = SystemUtils.getScreenHeight(activity) * 11 / 20;
					rl_coupon.setLayoutParams(lp);
				}else if (couponItems.size() >= 3) {
					rl_coupon.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_more));
					lp.height = SystemUtils.getScreenHeight(activity) * 31 / 50;
					rl_coupon.setLayoutParams(lp);
				}
				HomeCouponAdapter adapter = new HomeCouponAdapter(activity, couponItems);
				coupon_list.setAdapter(adapter);
				coupon_list.setOnItemClickListener(itemClickListener);
				// The list height is the sum of the heights of at most the first three rows, each
				// measured with no constraints.
				int totalHeight = 0;
				int count = adapter.getCount();
				if(count >= 3) count = 3;
				for(int i = 0; i < count; i++) {
					View row = adapter.getView(i, null, coupon_list);
					row.measure(0, 0);
					totalHeight += row.getMeasuredHeight();
				}
				// Exactly three measured rows add a 65 px top padding to the list.
				if (count ==3){
					coupon_list.setPadding(0,65,0,0);
				}
				ViewGroup.LayoutParams params = coupon_list.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = totalHeight;
			}
		});
		return mDialog;
	}

	/**
	 * 系统通知开启提醒弹窗
	 */
	public static Dialog showNotify(final Activity activity,OnSingleClickListener listener){
		// Prompt to enable notifications that back and outside touch cannot close. Both buttons
		// record an event and cancel, and the open button then goes to the system notification
		// settings.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_home_notify, null);
		final TextView tv_btn = (TextView)view.findViewById(R.id.tv_btn);
		final ImageView img_home_close = (ImageView)view.findViewById(R.id.img_home_close);
		final Dialog mDialog=new KKdDialog(activity,R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		img_home_close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (mDialog!=null)
					mDialog.cancel();
				SystemUtils.onEvent("Home_System_Notify_Click_Close",1);
			}
		});
		tv_btn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				SystemUtils.onEvent("Home_System_Notify_Click_Open",1);
				if (mDialog!=null)
					mDialog.cancel();
				Tools.goToNotificationSetting(activity);

			}
		});
		return mDialog;
	}

	/**
	 * 二维码弹窗
	 */
	public static Dialog showQRCode(final Activity activity,OnSingleClickListener listener){
		// QR code dialog. The sure text and the backdrop both report to listener, and an outside
		// touch closes it.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_qrcode, null);
		final TextView tv_qrcode_sure = (TextView)view.findViewById(R.id.tv_qrcode_sure);
		final LinearLayout ll_code_dialog_bg = (LinearLayout)view.findViewById(R.id.ll_code_dialog_bg);
		final Dialog mDialog=new KKdDialog(activity,R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		tv_qrcode_sure.setOnClickListener(listener);
		ll_code_dialog_bg.setOnClickListener(listener);
		return mDialog;
	}
}
