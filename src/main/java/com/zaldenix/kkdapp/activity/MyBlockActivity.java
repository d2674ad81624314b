/*
 * Shows the user's bound bank card and runs the unbind flow. Each time the screen starts, it loads
 * the card list unless the unbind web page has been launched. The HTTP callbacks post numbered
 * messages to a Handler that fills the card views or shows the error layout. The unbind button
 * checks the trade-password flag, asks for confirmation, then fetches page HTML. It opens that
 * HTML in KKDJiangXiWebActivity with request 101. A matching result triggers a server check of
 * whether the card is still bound. onDestroy nulls the handler, which the callbacks test before
 * touching the UI.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.BankMessage;
import com.zaldenix.kkdapp.http.entity.NewOpenAccountData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MyBlockActivity extends BaseActivity implements View.OnClickListener {
	private Button unwrap_bt;
	private RelativeLayout myblock_top_img;
	private RelativeLayout support;
	private TextView block_name;
	/**
	 * Message code posted when the unbind page data arrives. The handler switch also uses the
	 * literals 1 and 2 and CLOSE_PROGRESSDIALOG (5), so all four values must stay distinct.
	 */
	private final int RELIEVEBANK_CODE_ZERO = 3;
	/**
	 * Set by the bank-list callback just before message 1 is posted. It stays null until the first
	 * success, and the confirm branch of the unbind dialog relies on that null. Only element 0 is
	 * ever read.
	 */
	private List<BankMessage> mList;
	private Dialog mDialog, TrandPwdDialog;
	private Dialog alertDialog;
	private Dialog dialogutis;
	private LinearLayout kaihu_succ_linear;
	private TextView card_number;
	private ImageView bank_icon;
	private RelativeLayout abnormal_rl, nonAbnormal_rl;
	private TextView abnormalCue_tv, title_tip;
	private Dialog loadDialog;
	private final int CLOSE_PROGRESSDIALOG = 5;
	DecimalFormat df = new DecimalFormat("###,###");
	private TextView tv1, tv2, tv3, tv4;
	/**
	 * Lets the error layout appear only while no load result has been shown yet. Once any success
	 * or error has been handled, later errors leave the screen unchanged.
	 */
	private boolean firstEntryFlag = true;
	/**
	 * Every UI update from the HTTP callbacks passes through here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	
				uiExceptionHandling(false, "");
				// With no card there is nothing to display, so the screen closes.
				if(mList==null||mList.size()==0){
					
					MyBlockActivity.this.finish();
					return;
				}
				ImageLoader.getInstance().displayImage(
						mList.get(0).getImageUrl(), bank_icon);
				block_name.setText(mList.get(0).getBankName());
				// Shows only the last four characters, so the card number must have at least four.
				// For example, "6222000012345678" is shown as "5678".
				card_number.setText(mList.get(0).getCardNo()
						.substring(mList.get(0).getCardNo().length() - 4));
				PreferenceUtils.getInstance().setCardNo(
						BaseApplication.getInstance(),
						mList.get(0).getCardNo());

				// Takes the text before the first '@', splits it on '/', and puts the first part
				// in tv2 and the second in tv4. For example, "5000/20000@x" gives tv2 "5000" and
				// tv4 "20000". If the format doesn't match, tv2 and tv4 keep their old text, but
				// the labels below are still set.
				String limit = mList.get(0).getLimit2();
				if (!TextUtils.isEmpty(limit) && limit.contains("@")) {
					String[] split = limit.split("@");
					if (split.length > 0) {
						String limits = split[0];
						if (limits.contains("/")) {
							String[] limits2 = limits.split("/");
							if (limits2.length > 1) {
								String str1 = limits2[0];

								String str2 = limits2[1];
								tv2.setText(str1);
								tv4.setText(str2);
							}

						}
					}
				}
				tv1.setText("单笔限额");
				tv3.setText("  ，每日限额");
				break;
			case 2:
				// The code is stored so the confirm dialog can report the same error later while
				// mList is still null. Codes other than -1001 and -1000 leave the layout as it is.
				statusCode = (Integer) (msg.obj);
				if (statusCode == -1001) {
					uiExceptionHandling(true, "网络错误，请稍后重试");
				} else if (statusCode == -1000) {
					uiExceptionHandling(true, "服务异常，请稍后重试");
				}
				break;
			case RELIEVEBANK_CODE_ZERO:
				loadDialog.cancel();
				// The HTML is opened under request 101, which onActivityResult matches. isRequest
				// then stops onStart from reloading the list when this screen returns.
				if (result != null) {
					Intent intent = new Intent(MyBlockActivity.this,
							KKDJiangXiWebActivity.class);
					intent.putExtra("data", result.getData().getHtml());
					startActivityForResult(intent, 101);
					isRequest = true;
				}
				break;
			case CLOSE_PROGRESSDIALOG:
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}

	};
	private boolean isRequest = false;
	private int statusCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_block);
		this.initView();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 9001 only counts for request 101, but result 1008 closes this screen whatever the
		// request code.
		if (requestCode == 101 && resultCode == 9001) {
			queryUnBind();
		} else if (resultCode == 1008) {
			finish();
		}
	}

	/**
	 * 查询结果界面是否限制解绑
	 */
	private void queryUnBind() {
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		// Any earlier loading dialog is cancelled first, so only one is ever referenced. onSuccess
		// cancels it directly, while onFailure goes through the handler.
		loadDialog = DialogUtils.toLoadDialog(this, "处理中...");
		KkdHttpMagager.getInstance().chkUnbindCardPage(this, PreferenceUtils.getInstance().getPhone(this),
				NewOpenAccountData.class, new HttpCallBack() {
					@Override
					public void onSuccess(int code, Object data) {
						if (handler == null) {
							return;
						}
						loadDialog.cancel();
						NewOpenAccountData result = (NewOpenAccountData) data;
						// 1 shows the server's description. 0 marks the card unbound and reveals
						// the card layouts. Any other value changes nothing.
						if (result.getData().getIsBoundBankCard() == 1) {
							MyBlockActivity.this.showPrompt(result.getDesc());
						} else if (result.getData().getIsBoundBankCard() == 0) {
							show();
						}
					}

					@Override
					public void onFailure(int code, String error) {
						if (handler != null) {
							handler.sendEmptyMessage(CLOSE_PROGRESSDIALOG);
							MyBlockActivity.this.showPrompt(error);
						}
					}
				});
	}

	private void show() {

		PreferenceUtils.getInstance().setBoundBankCard(this, 0);
		kaihu_succ_linear.setVisibility(View.VISIBLE);
		nonAbnormal_rl.setVisibility(View.VISIBLE);

	}



	@SuppressLint("ResourceAsColor")
	public void initView() {
		title_tip = (TextView) findViewById(R.id.title_tip);
		kaihu_succ_linear = (LinearLayout) findViewById(R.id.kaihu_succ_linear);
		unwrap_bt = (Button) findViewById(R.id.unwrap_bt);
		myblock_top_img = (RelativeLayout) findViewById(R.id.myblock_top_img);
		block_name = (TextView) findViewById(R.id.block_name);
		bank_icon = (ImageView) findViewById(R.id.bank_icon);
		card_number = (TextView) findViewById(R.id.card_number);
		support = (RelativeLayout) findViewById(R.id.support);
		nonAbnormal_rl = (RelativeLayout) findViewById(R.id.nonAbnormal_rl);
		abnormal_rl = (RelativeLayout) findViewById(R.id.abnormal_rl);
		abnormalCue_tv = (TextView) findViewById(R.id.abnormalCue_tv);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		String str = getString(R.string.bindcard);
		SpannableString spannable = new SpannableString(str);
		// color the text after the second full-width comma
		int slIndex = str.indexOf("，");
		// If the string has fewer than two full-width commas, sl2Index is -1, so the span starts
		// at 0 and the whole text turns red.
		int sl2Index = str.indexOf("，", slIndex + 1);
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.red)), sl2Index + 1, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title_tip.setText(spannable);
	}

	public void setListener() {
		unwrap_bt.setOnClickListener(this);
		myblock_top_img.setOnClickListener(this);
		support.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myblock_top_img:
			finish();
			break;
		case R.id.support:
			startActivity(new Intent(MyBlockActivity.this,
					MyPrivilegeActivity.class));
			break;
		case R.id.unwrap_bt:

			// Any flag value other than 1 opens the trade-password dialog instead of the unbind
			// confirmation.
			if (PreferenceUtils.getInstance().getTradePwd(this) != 1) {
				requestIsSetPayPassword();
				return;
			}
			SystemUtils.onEvent("Account_BankCard_RemoveCard", 1);
			showDialog("是否确定解绑银行卡?");
			break;
		}

	}

	private void requestIsSetPayPassword() {

		if (TrandPwdDialog != null) {
			TrandPwdDialog.cancel();
			TrandPwdDialog = null;
		}
		TrandPwdDialog = DialogUtils.setTrandPwdDialog(this, "",
				new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						Tools.goOpenAccount(MyBlockActivity.this, false, 2);
						if (TrandPwdDialog != null) {
							TrandPwdDialog.cancel();
							TrandPwdDialog = null;
						}
					}
				}, true);

		TrandPwdDialog.show();

	}

	/**
	 * 从服务器取得已绑过的银行卡列表
	 */
	public void myBankList() {
		KkdHttpMagager.getInstance().getMyBankManager(this,
				new TypeToken<List<BankMessage>>() {
				}.getType(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, Object data) {
						mList = (List<BankMessage>) data;
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = data;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int code, String error) {

						Message msg = new Message();
						msg.what = 2;
						msg.obj = code;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * true shows the error layout with strEp, but only while firstEntryFlag is still set. false
	 * always shows the normal layout and clears the flag, so no later error can replace it.
	 */
	public void uiExceptionHandling(boolean uiEp, String strEp) {
		if (uiEp) {
			if (firstEntryFlag) {
				nonAbnormal_rl.setVisibility(View.GONE);
				abnormal_rl.setVisibility(View.VISIBLE);
				abnormalCue_tv.setText(strEp);
				firstEntryFlag = false;
			}
		} else {
			firstEntryFlag = false;
			nonAbnormal_rl.setVisibility(View.VISIBLE);
			abnormal_rl.setVisibility(View.GONE);
		}
	}

	public void showDialog(String dialogTitle) {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.deleteBankDialog(this, dialogTitle,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.cancel_deletebank:
							mDialog.dismiss();
							break;
						case R.id.confirm_deletebank:
							// The card id is only logged; relieveBank takes no arguments. Without
							// a loaded list, the stored statusCode picks the toast. The dialog is
							// dismissed in both cases.
							if (mList != null) {
								String cardId = mList.get(0).getCardId();
								LogUtil.e("cardId", cardId);
								relieveBank();
							} else {
								if (statusCode == -1001) {
									AppUtil.makeToastForCustomer(
											MyBlockActivity.this, "网络错误，请稍后重试");
								} else if (statusCode == -1000) {
									AppUtil.makeToastForCustomer(
											MyBlockActivity.this, "服务异常，请稍后重试");
								}
							}
							mDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		mDialog.show();
	}

	public void showDialog1() {
		if (alertDialog != null) {
			alertDialog.cancel();
			alertDialog = null;
		}
		alertDialog = DialogUtils.deleteBankCardFail(MyBlockActivity.this);
		alertDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list reloads every time the screen becomes visible, until the unbind web page has
		// been launched.
		if (!isRequest) {
			myBankList();
		}
	}

	@Override
	protected void onDestroy() {
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}

		if (alertDialog != null) {
			alertDialog.cancel();
			alertDialog = null;
		}
		if (dialogutis != null) {
			dialogutis.cancel();
			dialogutis = null;
		}

		// Pending messages are removed before the handler is nulled. This way queued updates don't
		// run, and later callbacks see null and skip their work.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		isRequest = false;

		if (TrandPwdDialog != null) {
			TrandPwdDialog.cancel();
			TrandPwdDialog = null;
		}
		super.onDestroy();

	}

	/**
	 * Starts as an empty object and is replaced by the unbind-page callback before message 3 is
	 * posted.
	 */
	private NewOpenAccountData result = new NewOpenAccountData();

	/**
	 * 获取请求跳转页面
	 */
	public void relieveBank() {
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(this, "处理中...");
		String url = "https://act.lender.example/unbindSuccess.html";
		KkdHttpMagager.getInstance().unbindCardPage(this,
				url, NewOpenAccountData.class, new HttpCallBack() {

					@Override
					public void onSuccess(int code, Object data) {
						result = (NewOpenAccountData) data;
						if (handler != null) {
							handler.sendEmptyMessage(RELIEVEBANK_CODE_ZERO);
						}
					}

					@Override
					public void onFailure(int code, String error) {
						if (handler != null) {
							handler.sendEmptyMessage(CLOSE_PROGRESSDIALOG);
							MyBlockActivity.this.showPrompt(error);
						}
					}

				});
	}

	/**
	 * Any previous prompt is cancelled first, so repeated failures never stack dialogs and
	 * onDestroy has only one to clean up.
	 */
	public void showPrompt(String desc) {
		if (dialogutis != null) {
			dialogutis.cancel();
			dialogutis = null;
		}
		dialogutis = DialogUtils.getkaihuDialog(MyBlockActivity.this, desc);
		dialogutis.show();
	}
}
