/*
 * Shows an invitation poster with the user's avatar, name, phone, earning days and a QR code for
 * their invite link, and can save a poster image to the gallery. The invite link is read from
 * preferences, while the user data is fetched by getAccountInviteInfo behind a loading dialog; its
 * callbacks store the result and post SUCCESS or FAILED to handler, which calls initData or shows
 * the failure layout. The on-screen QR code is drawn in a posted Runnable so its container has
 * been measured first. Saving, from the download text or the long-press confirm dialog, inflates a
 * separate layout, fills it from the same data, measures it and writes its ScrollView to a file.
 * onDestroy drops handler messages and cancels both dialogs.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
import com.zaldenix.kkdapp.http.entity.InviteFriendsData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.QRCodeUtil;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的邀请
 */
public class MyInvitePosterActivity extends BaseActivity {

	/**
	 * qr_code is on screen; qr_code_save belongs to the detached poster layout built in
	 * saveViewtoSystem.
	 */
	private ImageView qr_code, qr_code_save;
	private TextView tv_down_code;
	private Dialog loadDialog;// 加载框

	// 邀请的人的信息
	private RoundImageView invite_head;
	private TextView invite_name;
	private TextView invite_phone;
	private TextView invite_profit;
	private RelativeLayout td_top_img;// 返回

	/**
	 * Message codes posted to handler by the HTTP callbacks.
	 */
	private final int SUCCESS = 100;// 成功
	private final int FAILED = 101;// 失败
	/**
	 * Set in onSuccess before SUCCESS is posted; initData and saveViewtoSystem do nothing while it
	 * is null.
	 */
	private InviteFriendsData inviteFriendsData;
	/**
	 * Supplies the URL encoded in both QR codes.
	 */
	private InviteFriendShare inviteFriendShare;
	private LinearLayout ll_code_bg;// 二维码区域
	/**
	 * sc_invite holds the on-screen content; scrollView is the root of the inflated poster that
	 * gets saved.
	 */
	private ScrollView sc_invite, scrollView;// 底部的用户信息ScrollView
	private RelativeLayout rl_invite_content;// 加载失败时显示

	/**
	 * The long-press confirm dialog; any old one is cancelled before a new one is created, so only
	 * one is kept.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite_poster);
		initView();
	}

	private void initView() {
		// 获取邀请链接
		inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(this);
		sc_invite = (ScrollView) findViewById(R.id.sc_invite);
		rl_invite_content = (RelativeLayout) findViewById(R.id.rl_invite_content);
		td_top_img = (RelativeLayout) findViewById(R.id.td_top_img);
		qr_code = (ImageView) findViewById(R.id.qr_code);
		tv_down_code = (TextView) findViewById(R.id.tv_down_code);
		invite_head = (RoundImageView) findViewById(R.id.invite_head);
		invite_name = (TextView) findViewById(R.id.invite_name);
		invite_phone = (TextView) findViewById(R.id.invite_phone);
		invite_profit = (TextView) findViewById(R.id.invite_profit);
		ll_code_bg = (LinearLayout) findViewById(R.id.ll_code_bg);
		td_top_img.setOnClickListener(listener);
		tv_down_code.setOnClickListener(listener);
		ll_code_bg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showSureDialog();
				// Returning false does not consume the long press.
				return false;
			}
		});
		// 请求账户邀请信息
		getAccountInviteInfo();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; onDestroy nulls it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:// 成功
				initData();
				break;
			case FAILED:// 失败
				// Failure swaps the content for the error layout; initData does the reverse.
				sc_invite.setVisibility(View.GONE);
				rl_invite_content.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/***
	 * 获取账户邀请信息
	 */
	private void getAccountInviteInfo() {
		// Any earlier loading dialog is cancelled first so repeated calls never stack dialogs.
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
		KkdHttpMagager.getInstance().getAccountInviteInfo(this, InviteFriendsData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				if (loadDialog != null) {
					loadDialog.cancel();
					loadDialog = null;
				}
				// Stored before SUCCESS is posted, so initData, which runs later on the main
				// thread, sees it.
				inviteFriendsData = (InviteFriendsData) responseBody;
				if (handler != null)
					handler.sendEmptyMessage(SUCCESS);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				if (loadDialog != null) {
					loadDialog.cancel();
					loadDialog = null;
				}
				// desc is shown as a toast before the failure layout is posted.
				showToast(desc);
				if (handler != null)
					handler.sendEmptyMessage(FAILED);
			}
		});
	}

	private void initData() {
		sc_invite.setVisibility(View.VISIBLE);
		rl_invite_content.setVisibility(View.GONE);
		if (inviteFriendsData != null) {
			String url = inviteFriendsData.getUserHeadUrl();
			String nick_name = inviteFriendsData.getRealName();
			String phone = inviteFriendsData.getPhone();
			ImageLoader.getInstance().displayImage(url, invite_head, ImageUtils.defaultImage(R.drawable.my_fragment_d));
			if (TextUtils.isEmpty(nick_name)) {
				invite_name.setText("未设置昵称");
			} else {
				invite_name.setText(nick_name);
			}
			invite_phone.setText(phone);
			// With earnDays 12 this renders the sentence ending in "12天", with "12天" in red.
			String st = "在快快贷累计赚取收益 <font color = '#ff0000'>" + inviteFriendsData.getEarnDays() + "天</font>";

			setCompoundDrawables(R.drawable.icon_code_profit, invite_profit);
			invite_profit.setText(Html.fromHtml(st));
			// Posting defers the work until after layout, when ll_code_bg has its measured size;
			// read earlier, both would be 0. The QR bitmap fills the whole container, with the
			// icon_code_save_log image passed in as a logo.
			qr_code.post(new Runnable() {
				@Override
				public void run() {
					int width = ll_code_bg.getMeasuredWidth();
					int height = ll_code_bg.getMeasuredHeight();
					Bitmap bm = QRCodeUtil.createQRCodeBitmap(inviteFriendShare.getInviteFriendUrl(), width, height, BitmapFactory.decodeResource(getResources(), R.drawable.icon_code_save_log));
					qr_code.setImageBitmap(bm);
				}
			});
		}
	}

	/**
	 * 左边图标
	 * 
	 * @param icon
	 * @param tv
	 */
	private void setCompoundDrawables(int icon, TextView tv) {
		Drawable drawable = getResources().getDrawable(icon);
		// setCompoundDrawables draws the drawable with its own bounds, so they are set to its
		// minimum size first; with empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// 8 pixels between the icon and the text.
		tv.setCompoundDrawablePadding(8);
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Serves the back button, the download text and the dialog built in showSureDialog, which is
	 * handed this listener; that is where the two dialog ids come from.
	 */
	private OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.td_top_img:
				MyInvitePosterActivity.this.finish();
				break;
			case R.id.tv_down_code:
				saveViewtoSystem();
				break;
			case R.id.ll_code_dialog_bg:
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				break;
			// Confirming cancels the dialog first, so it is not left open while the poster is
			// built and saved.
			case R.id.tv_qrcode_sure:
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				saveViewtoSystem();
				break;
			}
		}
	};

	/**
	 * 长按提示保存到系统图库
	 */
	private void showSureDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.showQRCode(this, listener);
		mDialog.show();
	}

	/**
	 * 保存到系统图库
	 */
	private void saveViewtoSystem() {
		// Nothing is saved until the invite data has loaded.
		if (inviteFriendsData != null) {
			// Inflated with no parent, so it is never shown on screen and exists only to be
			// rendered to a file.
			View view = LayoutInflater.from(this).inflate(R.layout.invite_poster_to_picture, null, false);
			scrollView = (ScrollView) view.findViewById(R.id.sc);

			qr_code_save = (ImageView) view.findViewById(R.id.qr_code_save);
			RoundImageView code_save_head = (RoundImageView) view.findViewById(R.id.code_save_head);
			TextView code_save_name = (TextView) view.findViewById(R.id.code_save_name);
			TextView code_save_profit = (TextView) view.findViewById(R.id.code_save_profit);
			TextView code_save_total = (TextView) view.findViewById(R.id.code_save_total);
			String url = inviteFriendsData.getUserHeadUrl();
			String nick_name = inviteFriendsData.getRealName();
			ImageLoader.getInstance().displayImage(url, code_save_head, ImageUtils.defaultImage(R.drawable.my_fragment_d));
			if (TextUtils.isEmpty(nick_name)) {
				code_save_name.setText("未设置昵称");
			} else {
				code_save_name.setText(nick_name);
			}
			// Unlike initData, 天 sits outside the font tag here, so only the number is red.
			String st = "在快快贷累计赚取收益 <font color = '#ff0000'>" + inviteFriendsData.getEarnDays() + "</font>天";
			code_save_profit.setText(Html.fromHtml(st));
			int inviteCount = inviteFriendsData.getInviteCount();
			// Zero invites shows a plain prompt; otherwise, with 3 for example, it reads "已邀请 3
			// 位好友赚取收益" with the 3 in red.
			if (inviteCount == 0) {
				code_save_total.setText("你的好友在这里等你一起加入");
			} else {
				String st_total = "已邀请 <font color = '#ff0000'>" + inviteCount + "</font> 位好友赚取收益";
				code_save_total.setText(Html.fromHtml(st_total));
			}
			setCompoundDrawables(R.drawable.icon_code_save_total, code_save_total);
			LinearLayout ll_code_save = (LinearLayout) view.findViewById(R.id.ll_code_save);
			int[] size = new int[2];
			// A detached view has no size until it is measured; UNSPECIFIED specs let ll_code_save
			// report its natural size, which then sizes the QR bitmap.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			ll_code_save.measure(widthSpec, heightSpec);
			size[0] = ll_code_save.getMeasuredWidth();
			size[1] = ll_code_save.getMeasuredHeight();
			Bitmap bm = QRCodeUtil.createQRCodeBitmap(inviteFriendShare.getInviteFriendUrl(), size[0], size[1], BitmapFactory.decodeResource(getResources(), R.drawable.icon_code_save_log));
			qr_code_save.setImageBitmap(bm);
			LogUtil.e("ll_code_save--", (size[0] + "------height--" + size[1]));
			// The whole poster root is written, not just the QR area.
			viewSaveToImage(scrollView);
		}
	}

	// 保存图片到手机并刷新到图库
	public void viewSaveToImage(View view) {
		// An empty path counts as failure; otherwise tellMedia2Update is called with the new path
		// and a success toast is shown.
		String filePath = FileUtils.saveInvitePictureToSystem(view, true);
		if (!TextUtils.isEmpty(filePath)) {
			FileUtils.tellMedia2Update(this, filePath);
			showToast2("下载成功，可去手机相册查看");
		} else {
			showToast2("操作失败，请重新尝试");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling handler makes the callbacks' null checks drop late results; both dialogs are
		// cancelled so none is left open after the activity ends.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
	}
}
