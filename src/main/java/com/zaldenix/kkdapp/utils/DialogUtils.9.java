package com.zaldenix.kkdapp.utils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.HomeCouponAdapter;
import com.zaldenix.kkdapp.http.entity.HomeCouponData;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Static factories for the app's dialogs. Each one builds a KKdDialog with the TransparentDialog
 * style around an inflated layout. Only toLoadDialog shows its dialog; every other method returns
 * it unshown, so the caller must call show().
 */
@SuppressLint("InflateParams")
public class DialogUtils {


	/**服务规则打印*/
	public static Dialog userRuleDialog(Context mContext, String title, String content) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.regulations_popupwindow, null);

		RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);
		TextView title_tv = (TextView)view.findViewById(R.id.title_tv);
		TextView content_tv = (TextView)view.findViewById(R.id.content_tv);

		// A null or empty title or content keeps the text set in the layout.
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
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_networkanomaly, null);

		TextView text_know = (TextView)view.findViewById(R.id.text_know);
		TextView text_title = (TextView)view.findViewById(R.id.text_title);
		text_title.setText(title);
		final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
		mDialog.setContentView(view);
		// An outside touch does not close this dialog, but back press does.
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
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toloaddialog2, null);

		TextView details = (TextView)view.findViewById(R.id.details);
		ImageView progressbar = (ImageView)view.findViewById(R.id.progressbar);
		// If the GIF cannot be loaded, the image view keeps whatever the layout sets.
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
		// Any exception from show() is swallowed, and the dialog is returned either way.
		try {
			mDialog.show();
		} catch (Exception e) {
		}
		return mDialog;
	}

	/**法律声明弹窗*/
	public static Dialog LegalDialog(Context mContext) {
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
		// With a null listener, neither the button nor the background responds to clicks. The
		// dialog then closes only by back press or an outside touch.
		if (listener != null) {
			click_tv.setOnClickListener(listener);
			rl_normal.setOnClickListener(listener);
		}

		// A null or empty btn falls back to the default label.
		click_tv.setText(TextUtils.isEmpty(btn) ? "知道了" : btn);

		final Dialog mDialog = new KKdDialog(activity, R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);

		return mDialog;
	}

	/**评估提示弹窗，取消按钮关闭弹窗，确定按钮交给listener*/
	public static Dialog assesPrompt(Activity activity, String message, String btn, OnSingleClickListener listener) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_asses_prompt, null);

		TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView)view.findViewById(R.id.tv_sure);
		final Dialog mDialog = new KKdDialog(activity, R.style.TransparentDialog);
		mDialog.setContentView(view);
		// Neither back press nor an outside touch closes this dialog. It closes on the cancel
		// button, or when the listener on the confirm button dismisses it.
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
		// Posted so the measurement above happens after the first layout pass. Before that the
		// view width is 0.
		xr_imag.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Runs after layout, so getWidth() is the real width. The height is width * 29 /
				// 28 in integer math, for example 560 px wide gives 580 px high.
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
						// The close button and the background tint are set only after a successful
						// load. The dialog is not cancelable, so on a failed or cancelled load the
						// close button keeps its layout state.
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
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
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
		// When there is no popup data, the title keeps its layout text and the list is empty
		// rather than null.
		if (homeCouponData.getKkdHomePop() != null) {
			coupon_title.setText(homeCouponData.getKkdHomePop().getCouponTitle());
			list = homeCouponData.getKkdHomePop().getCouponList();
		} else {
			list = new ArrayList<>();
		}
		final List<HomeCouponData.HomeCouponDetail> couponItems = list;
		// Posted so the resizing and list measuring below run after the view is laid out.
		rl_coupon.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The width is 4/5 of the screen, for example 1080 px gives 864 px. The height
				// then depends on the coupon count: 2/5, 11/20 or 31/50 of the screen height.
				lp.width = SystemUtils.getScreenWidth(activity) * 4 / 5;//图宽度为屏宽的4/5
				// With an empty list, none of these branches match. The background and size stay
				// as the layout defines them.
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
				int totalHeight = 0;
				int count = adapter.getCount();
				// At most three rows are measured, so the list height fits three items. Further
				// items have to scroll inside that height.
				if(count >= 3) count = 3;
				for(int i = 0; i < count; i++) {
					View temp = adapter.getView(i, null, coupon_list);
					// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports
					// its natural height.
					temp.measure(0, 0);
					totalHeight += temp.getMeasuredHeight();
				}
				if (count ==3){
					// The 65 px top padding is added only when three or more coupons are shown.
					coupon_list.setPadding(0,65,0,0);
				}
				ViewGroup.LayoutParams params = coupon_list.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// The list height is the sum of the measured rows, for example 3 rows of 120 px
				// give 360 px.
				params.height = totalHeight;
			}
		});
		return mDialog;
	}

	/**
	 * 系统通知开启提醒弹窗
	 */
	public static Dialog showNotify(final Activity activity,OnSingleClickListener listener){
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
		// The event is logged before the dialog is cancelled and the notification settings are
		// opened.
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
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_qrcode, null);
		final TextView tv_qrcode_sure = (TextView)view.findViewById(R.id.tv_qrcode_sure);
		final LinearLayout ll_code_dialog_bg = (LinearLayout)view.findViewById(R.id.ll_code_dialog_bg);
		final Dialog mDialog=new KKdDialog(activity,R.style.TransparentDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		// The same listener handles both the button and the background. Dismissing the dialog is
		// left to the listener or to an outside touch.
		tv_qrcode_sure.setOnClickListener(listener);
		ll_code_dialog_bg.setOnClickListener(listener);
		return mDialog;
	}


    }
