/*
 * Runs a screen where the user opens an account and binds a debit card, then sets a trade password
 * through a web page. onCreate starts three asynchronous requests: activity config, the
 * supported-bank list (cardList) and the card-number lookup data (jxBankData). Their results are
 * only stored in fields, and card checks read them later. The user fills in name, ID number and
 * card number, and the send_verify tap (actionSend_verify) validates them and calls sendSms, which
 * keeps srvAuthCode and starts a 60-second countdown driven by a Timer and the second Handler.
 * add_bankCard_bt (actionAddBankCard) submits everything through openAccount, whose callback posts
 * to mHandler; on success the identity is saved to preferences and the view switches to the
 * password panel, which fetches an HTML form and opens it with request code 1001.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.entity.BankData;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.http.entity.HomeData;
import com.zaldenix.kkdapp.http.entity.JiangXiSetPasswordData;
import com.zaldenix.kkdapp.http.entity.JxBankData;
import com.zaldenix.kkdapp.http.entity.TrueIDVerifyData;
import com.zaldenix.kkdapp.http.entity.TyjConfigEntity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.CardNumberType;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.IdcardValidator;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户并绑定银行卡页面
 */
public class ForTenderActivity extends BankBaseActivity {

	/**
	 * The activity itself, assigned in onCreate; used wherever a Context is needed inside
	 * anonymous callbacks.
	 */
	private Context mContext;
	private RelativeLayout why_relat; // 银行卡少 查看说明
	private HomeData mHomeData;
	private LinearLayout kaihu_succ_linear; // 开户成功 请绑定
	private RelativeLayout kaihu_relat_bule; // 文字为蓝色字体

	/**
	 * toLoadDialog is the one progress dialog shared by ShowLoadIng, dismissLoadIng and
	 * queryPassword; dialogutis is only replaced and shown by showDialog1.
	 */
	private Dialog toLoadDialog, dialogutis;// 加载提示dialog
	private View agreement_tv2, agreement_tv4; // 协议
	private RelativeLayout back, support_phone, card_rl, kaihu_relat,
			cardlist_relat2, cardrelat, send_verify;
	private ImageView card_img, icon2, card_relat_image;
	private View add_bankcard, toJiangXiBank;// 绑卡布局 / 设置密码布局
	private EditText card_ed, card_numbered, card_verify_ed, truth_ed;
	private TextView count_down, count_tv, verfition_visibility;
	private Button add_bankCard_bt;
	private TextView card_obligate_numbered, cardname_tv, cardnum_tv,
			card_relat_text,mXianEDesc;
	/**
	 * The countdown task and its Timer. disposeSendVerify recreates both; the send-failure,
	 * missing-auth-code and countdown-end paths cancel only the task; onDestroy cancels the Timer.
	 */
	private TimerTask mTimerTask;
	private Timer timer;
	/**
	 * cardName is the bank currently matched to the typed or picked card. Null means no bank. It
	 * is the key looked up in cardList and the input to CardNumberType.getCardType.
	 */
	private String cardName = null, strContent, cardtype,cardNo,alipayTransferUrl;
	/**
	 * Gates sending an SMS code. When false, actionSend_verify does nothing past its length check.
	 * It is cleared after a send is dispatched or when the chosen bank's bindCardStatus is "0". It
	 * is set back to true by the countdown end, a send failure, a missing auth code, or
	 * recognising a new bank.
	 */
	private boolean flag = true;
	/**
	 * Seconds left in the SMS countdown; disposeSendVerify sets it to 60 and each tick of handler
	 * lowers it by one.
	 */
	private int time;
	/**
	 * Null until getJxBank's callback stores it; passed to every CardNumberType lookup.
	 */
	private JxBankData jxBankData;
	private RelativeLayout mContentView;
	/**
	 * Null until questCardList's callback stores it. Every loop over it is either guarded by a
	 * null check or runs in a condition that includes one.
	 */
	private List<com.zaldenix.kkdapp.http.entity.CardItem> cardList;
	private Dialog dialog1;
	/**
	 * Derived from cardName by CardNumberType.getCardType in actionSend_verify and sent with
	 * openAccount. Null means the bank was not recognised, which stops the send.
	 */
	private String bankCode = null; // 卡类型 --借记卡 or信用卡
	/**
	 * These three are filled by openAccount (and sendSms for the card) so that the TRUE_ID_SUCCESS
	 * branch stores what was submitted, not what the fields hold when the reply arrives.
	 */
	private String name_param = "";
	private String idCard_param = "";
	private String bankCard_param = "";
	/**
	 * ticket and bindingId come back from addBankVerification and are passed on to addBank.
	 */
	private String ticket;
	/**
	 * Set only by a successful sendSms reply; actionAddBankCard refuses to submit while it is
	 * empty.
	 */
	private String srvAuthCode;// 短信申请返回的授权码
	private String bindingId;
	private boolean isCredit = false;
	/**
	 * Keeps the card-number formatting watcher from being added again each time onResume runs.
	 */
	private boolean spaceWatcherAdded = false;

	/**
	 * Message codes for mHandler. The countdown Handler named handler ignores msg.what, so these
	 * values matter only here.
	 */
	private final int ADDBAND_CODE_ZERO = 1;
	private final int READ_NOTE = 2;
	private final int ADDBAND_CODE_ELSE = 3;
	private final int ADDBANKVERIFICATION_CODE_ZERO = 4;
	private final int ADDBANKVERIFICATION_CODE_ELSE = 5;
	private final int SETPASS_CODE_SUC = 5001,SETPASS_CODE_ELSE = 5002;
	/**
	 * Overwritten by getMessage with the caller's extra, or -1 when the extra is absent.
	 */
	private int enterTypeFlag = 1;
	private final int TRUE_ID_SUCCESS = 6; // 实名认证成功
	private final int TO_FINISH = 7;
	private final int TRUE_ID_FAILURE = 8; // 实名认证失败
	private final int UPDATE_UI = 9; // 更新UI

	/**
	 * Runs on the main thread and takes results posted from the HTTP callbacks, with msg.obj
	 * carrying error or payload text. onDestroy nulls it, and callbacks that check for null then
	 * drop their results.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Card bound: records the bound flag, refreshes config and stores cardNo, which
				// addBank's callback writes before it posts this message.
				case ADDBAND_CODE_ZERO: // 添加银行卡成功时
					PreferenceUtils.getInstance().setBoundBankCard(
							ForTenderActivity.this, 1);
					getOther();
					dismissLoadIng();
					String data= (String) msg.obj;
					PreferenceUtils.getInstance().setCardNo(ForTenderActivity.this, cardNo);
					break;
				// strContent is written to the code field; nothing in this class assigns it.
				case READ_NOTE: // 填入短信验证码
					card_verify_ed.setText(strContent);
					break;
				case ADDBAND_CODE_ELSE:// 添加银行卡失败时
					String desc = (String) msg.obj;
					dismissLoadIng();
					showToast(desc);
					break;
				case ADDBANKVERIFICATION_CODE_ZERO:// 验证码发送成功时 提示成功
					showToast(R.string.note_message);
					break;
				// Send failed: restores the purple "send" label and hides the countdown so the
				// user can request again. This is the same reset the countdown end performs.
				case ADDBANKVERIFICATION_CODE_ELSE: // 验证码发送失败 重置 重新验证 按钮
					String desc2 = (String) msg.obj;
					showToast(desc2);
					verfition_visibility.setTextColor(0xff6c54b6);
					verfition_visibility.setVisibility(View.VISIBLE);
					count_down.setVisibility(View.GONE);
					count_tv.setVisibility(View.GONE);
					flag = true;
					if (mTimerTask != null) {
						mTimerTask.cancel();
						mTimerTask = null;
					}
					break;
				// Posted by both autonym and openAccount. The params stored below are the ones
				// filled in by openAccount and sendSms.
				case TRUE_ID_SUCCESS: // 实名认证成功
					PreferenceUtils.getInstance().setOpenAccount(
							ForTenderActivity.this, 1);
					PreferenceUtils.getInstance().setBoundBankCard(
							ForTenderActivity.this, 1);

					// Masks the card for storage as the first four digits, eight asterisks and the
					// last four. For example, 6222021234567890 becomes 6222********7890.
					if (null != bankCard_param
							&& !TextUtils.isEmpty(bankCard_param)) {
						// 保存银行卡号
						PreferenceUtils.getInstance().setCardNo(
								mContext,
								bankCard_param.substring(0, 4) + "********"
										+ bankCard_param.substring(bankCard_param.length() - 4));
					}
					User.updateCardId(idCard_param);
					User.updaterealName(name_param);
					PreferenceUtils.getInstance().setAutonym(
							ForTenderActivity.this, 1);
					PreferenceUtils.getInstance().setIdCardAndRealName(
							ForTenderActivity.this,
							idCard_param, name_param);
					getOther();
					dismissLoadIng();
					// Switches to the password panel, which at once requests the password form.
					toStateSetPassword();
					break;
				case TRUE_ID_FAILURE: // 实名认证失败
					dismissLoadIng();
					String desc3 = (String) msg.obj;
					// Failure is shown in a dialog rather than a toast because the server text can
					// be long.
					showDialog1(desc3);
					break;
				case UPDATE_UI:
					updateUI();
					break;
				case TO_FINISH:
					updateUI();
					break;
				// msg.obj is the HTML returned by setJiangXiPassword. The web page gets an empty
				// url plus this data, and its result comes back to onActivityResult under request
				// code 1001.
				case SETPASS_CODE_SUC:
					Intent intent = new Intent(ForTenderActivity.this,
							KKDJiangXiWebActivity.class);
					intent.putExtra("url", "");
					intent.putExtra("data", msg.obj.toString());
					intent.putExtra("useTitleName", true);
					intent.putExtra("titleName", "设置交易密码");
					startActivityForResult(intent, 1001);
					break;
				case SETPASS_CODE_ELSE:
					// Password form request failed; the server's description is shown as a toast.
					AppUtil.makeToastForCustomer(ForTenderActivity.this, (String) msg.obj);
					break;
			}
		};
	};

	/**
	 * Reloads mHomeData from preferences, which getOther's callback has just updated before
	 * posting UPDATE_UI.
	 */
	protected void updateUI() {
		mHomeData = PreferenceUtils.getInstance().getHomeData2(this);
		if (mHomeData != null) {
			mHomeData.getOther().getBincardUrl();
			mHomeData.getOther().getRealnameUrl();
		}
	}

	/**
	 * The network requests start before initView because their callbacks only fill fields and need
	 * no views. initView must run before setListener, which attaches listeners to the views it
	 * finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getOther();
		setContentView(R.layout.activity_fortender);
		questCardList();
		getJxBank();
		getMessage();
		initView();
		setListener();
	}

	/**
	 * Stores the enterTypeFlag extra, -1 when absent; the other extras are read according to flag
	 * values 4, 5 or 6.
	 */
	private void getMessage() {
		Intent intent = getIntent();

		intent.getBooleanExtra("isShowDialogTip", false);
		enterTypeFlag = intent.getIntExtra("enterTypeFlag", -1);
		if (enterTypeFlag == 4) {
			intent.getStringExtra("title");
			intent.getStringExtra("surplus");
			intent.getStringExtra("yuebaoid");
			intent.getLongExtra("lowestAmount", 0);
			intent.getDoubleExtra("rates", 0);
			intent.getStringExtra("interests");
			intent.getStringExtra("url_xieYi");
			intent.getStringExtra("title_xieYi");
		} else if (enterTypeFlag == 5) {
			intent.getStringExtra("bidId");
			intent.getStringExtra("bidTitle");
			intent.getIntExtra("bidPeriod", 0);
			intent.getLongExtra("amountMultiple", 0);
			intent.getLongExtra("lowestAmount", 0);
			intent.getStringExtra("bidPeriodType");
			intent.getStringExtra("bidInterest");
			intent.getLongExtra("bidFreeAmount", 0);
			intent.getLongExtra("maxAmount", 0);
			intent.getLongExtra("bidAmount", 0);
			intent.getLongExtra("totalLixi", 0);
			intent.getStringExtra("bidType");
			intent.getStringExtra("businessType");
			intent.getIntExtra("productType", -1);
			intent.getStringExtra("bidPeriodWeb");
			intent.getIntExtra("bidPeriodAdd", 0);
			intent.getIntExtra("isNewbie", -1);
			intent.getIntExtra("repayType", 0);
			intent.getIntExtra("termUnit", 0);
			intent.getDoubleExtra("rate", 0);
			intent.getDoubleExtra("extraRate", 0);
			intent.getDoubleExtra("couponRate", 0);
			intent.getDoubleExtra("term", 0);
		} else if (enterTypeFlag == 6) {
			intent.getStringExtra("json");
		}

		intent.getBooleanExtra("isFromRegister", false);
	}

	/**
	 * The formatting watcher is attached here and not in initView, and spaceWatcherAdded stops it
	 * from being added again on later resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!spaceWatcherAdded) {
			bankCardNumAddSpace(card_numbered);
			spaceWatcherAdded = true;
		}
	}

	/**
	 * Looks up every view, then picks the start panel. The card-binding panel is shown first, and
	 * the password panel is shown at once if preferences say the account is already open.
	 */
	public void initView() {
		why_relat = (RelativeLayout) findViewById(R.id.why_relat);
		kaihu_succ_linear = (LinearLayout) findViewById(R.id.kaihu_succ_linear);
		kaihu_relat_bule = (RelativeLayout) findViewById(R.id.kaihu_relat_bule);
		kaihu_relat = (RelativeLayout) findViewById(R.id.kaihu_relat);
		cardrelat = (RelativeLayout) findViewById(R.id.cardrelat);
		card_relat_text = (TextView) findViewById(R.id.card_relat_text);
		card_relat_image = (ImageView) findViewById(R.id.card_relat_image);
		cardlist_relat2 = (RelativeLayout) findViewById(R.id.cardlist_relat2);
		cardnum_tv = (TextView) findViewById(R.id.cardnum_tv);
		agreement_tv2 = findViewById(R.id.agreement_tv2);
		agreement_tv2.setOnClickListener(mOnSingleClickListener);
		agreement_tv4 = findViewById(R.id.agreement_tv4);
		agreement_tv4.setOnClickListener(mOnSingleClickListener);
		add_bankcard = findViewById(R.id.add_bankcard);
		toJiangXiBank = findViewById(R.id.toJiangXiBank);
		truth_ed = (EditText) findViewById(R.id.truth_ed);
		card_ed = (EditText) findViewById(R.id.card_ed);
		back = (RelativeLayout) findViewById(R.id.back);
		add_bankCard_bt = (Button) findViewById(R.id.add_bankCard_bt);
		card_numbered = (EditText) findViewById(R.id.card_numbered);
		card_obligate_numbered = (TextView) findViewById(R.id.card_obligate_numbered);
		card_verify_ed = (EditText) findViewById(R.id.card_verify_ed);
		cardname_tv = (TextView) findViewById(R.id.cardname_tv);
		card_rl = (RelativeLayout) findViewById(R.id.card_rl);
		card_img = (ImageView) findViewById(R.id.card_img);
		support_phone = (RelativeLayout) findViewById(R.id.support_phone);
		send_verify = (RelativeLayout) findViewById(R.id.send_verify);
		verfition_visibility = (TextView) findViewById(R.id.verfition_visibility);
		count_tv = (TextView) findViewById(R.id.count_tv);
		count_down = (TextView) findViewById(R.id.count_down);
		mXianEDesc = (TextView) findViewById(R.id.xiane_desc);
		mContentView = (RelativeLayout) findViewById(R.id.ContentView);

		add_bankcard.setVisibility(View.VISIBLE);
		toJiangXiBank.setVisibility(View.GONE);
		// When entered after registration, the back button is hidden and xiane_desc shows a skip
		// text, whose click also finishes the screen.
		if (getIntent().getBooleanExtra("RegisterSuccessFlag", false)){
			mXianEDesc.setText(AppUtil.getResString(R.string.skip));
			mXianEDesc.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
		}else{
			mXianEDesc.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
		}

		// The account is already open, so the user goes straight to setting the password; this
		// also fires the password-form request.
		if (PreferenceUtils.getInstance().getOpenAccount(this) == 1) {
			toStateSetPassword();
		}

	}


	// 已开户 进入设置密码
	public void toStateSetPassword() {
		// Hides the card form, shows the password panel and requests the form. The web page opens
		// later, when SETPASS_CODE_SUC reaches mHandler.
		add_bankcard.setVisibility(View.GONE);
		toJiangXiBank.setVisibility(View.VISIBLE);
		setJiangXiPassword(); //首次跳转网页，同时将跳转的动作延迟在网络请求中
	}

	/**
	 * Wires clicks through the shared single-click listener. Each text field re-checks whether the
	 * submit button may be enabled, and the send label is put in its ready state.
	 */
	public void setListener() {
		back.setOnClickListener(mOnSingleClickListener);
		truth_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateButtonEnabled();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButtonEnabled();
			}
		});

		card_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateButtonEnabled();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButtonEnabled();
			}
		});
		// The verification code field re-checks the button only after the edit, unlike the name
		// and ID fields, which check on both callbacks.
		card_verify_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButtonEnabled();

			}
		});
		why_relat.setOnClickListener(mOnSingleClickListener);
		kaihu_relat_bule.setOnClickListener(mOnSingleClickListener);
		kaihu_relat.setOnClickListener(mOnSingleClickListener);
		add_bankCard_bt.setOnClickListener(mOnSingleClickListener);
		cardrelat.setOnClickListener(mOnSingleClickListener);
		send_verify.setOnClickListener(mOnSingleClickListener);
		card_rl.setOnClickListener(mOnSingleClickListener);
		support_phone.setOnClickListener(mOnSingleClickListener);
		card_numbered.setOnClickListener(mOnSingleClickListener);
		card_verify_ed.setOnClickListener(mOnSingleClickListener);
		mContentView.setOnClickListener(mOnSingleClickListener);
		card_verify_ed
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard's Done key submits only when the button is enabled.
						// Returning false lets the editor's default Done handling run as well.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (add_bankCard_bt.isEnabled()) {
								actionAddBankCard();
							}
						}
						return false;
					}
				});
		// The phone number saved in preferences is shown as the reserved phone and is read back
		// from this view by sendSms and openAccount.
		card_obligate_numbered.setText(PreferenceUtils.getInstance().getPhone(
				mContext));
		verfition_visibility.setTextColor(0xff6c54b6);
		// Greys the send label if the bank already in cardName is marked bindCardStatus "0". This
		// runs only if cardList has already arrived by this point.
		if (cardList != null) {
			for (int i = 0; i < cardList.size(); i++) {
				if ((cardName != null)
						&& cardName.equals(cardList.get(i).getBankName())) {
					if (cardList.get(i).getBindCardStatus().equals("0")) {
						verfition_visibility.setTextColor(0xffb5b5b5);
					}
				}

			}
		}
		verfition_visibility.setVisibility(View.VISIBLE);
		count_down.setVisibility(View.GONE);
		count_tv.setVisibility(View.GONE);
		flag = true;
		mXianEDesc.setOnClickListener(mOnSingleClickListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支持银行列表返回
		if (requestCode == 100 && resultCode == 1) {
			card_numbered.setText("");
			Bundle mBundle = data.getExtras();
			cardName = mBundle.getString("bankname");
			String bankimg = mBundle.getString("bankimg");
			String banktLimitEach = mBundle.getString("banktLimitEach");
			String bankLimitDay = mBundle.getString("bankLimitDay");
			String DStatus = mBundle.getString("dStatus");// 快捷充值状态

			// A dStatus of "0" marks a bank without quick recharge. The info row is hidden and the
			// warning row is shown instead.
			if ("0".equals(DStatus)) { // 不支持
				card_rl.setVisibility(View.GONE);
				cardrelat.setVisibility(View.VISIBLE);
				card_relat_text.setText("非快捷充值支持的银行卡");
				card_relat_text.setTextColor(Color.parseColor("#ff6600"));
				card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon_no);
			} else {
				cardrelat.setVisibility(View.GONE);
				card_rl.setVisibility(View.VISIBLE);// 信息显示
				cardlist_relat2.setVisibility(View.VISIBLE);
				// Shows the per-transaction and daily limits joined by a comma; the watcher shows
				// the same data joined by a space.
				cardnum_tv.setText(banktLimitEach + "," + bankLimitDay);
				ImageLoader.getInstance().displayImage(bankimg, card_img);
				cardname_tv.setText(cardName);
			}

		} else if (requestCode == 1001) {
			// Password set: refresh config, show the success panel and the skip label, record the
			// trade-password flag locally, then ask the server for the real flags.
			if (resultCode == KKDJiangXiWebActivity.SET_PWD_SUCCESS) {
				getOther();
				mXianEDesc.setVisibility(View.VISIBLE);
				kaihu_succ_linear.setVisibility(View.VISIBLE);
				dismissLoadIng();

				PreferenceUtils.getInstance().setTradePwd(this, 1);
				queryPassword();

			} else if (resultCode == KKDJiangXiWebActivity.FINISH) {
				finish();
			}
		}
	}

	/**
	 * 设置江西密码成功后执行查询任务
	 */
	private void queryPassword(){
		// Replaces any earlier progress dialog, then shows a new one until checkpwdset replies.
		if (toLoadDialog != null) {
			toLoadDialog.cancel();
			toLoadDialog = null;
		}
		toLoadDialog = DialogUtils.toLoadDialog(mContext, "处理中…");
		toLoadDialog.show();

		String phone = PreferenceUtils.getInstance().getPhone(this);

		KkdHttpMagager.getInstance().checkpwdset(this,phone,String.class,new HttpCallBack(){

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				if (toLoadDialog != null && toLoadDialog.isShowing()) {
					toLoadDialog.dismiss();
				}

				try {
					// The reply is JSON. getString and getInt throw if a key is missing, so a
					// missing recharge URL key leaves both flags below unchanged.
					JSONObject res = new JSONObject(responseBody.toString());
					alipayTransferUrl = res.getString("alipayTransferUrl");
					// A non-empty URL is kept as the recharge address.
					if (!TextUtils.isEmpty(alipayTransferUrl)) {
						// 支付宝充值地址
						PreferenceUtils.getInstance().setRechargeUrl(
								BaseApplication.getInstance(), alipayTransferUrl);
					}
					int isTradePwd = res.getInt("isTradePwd");
					int isBoundBankCard = res.getInt("isBoundBankCard");

					// The server values override the flag of 1 that onActivityResult stored just
					// before this call.
					PreferenceUtils.getInstance().setTradePwd(mContext, isTradePwd);
					PreferenceUtils.getInstance().setBoundBankCard(mContext,
							isBoundBankCard); // 设置是否已经绑定银行卡

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String desc) {
				if (toLoadDialog != null && toLoadDialog.isShowing()) {
					toLoadDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Checks run in order, and the first failing check shows its toast and stops. The order is
	 * name, ID number, adult age, card number, SMS code and server auth code. A ParseException
	 * from the age check ends the method with only a stack trace.
	 */
	protected void actionAddBankCard() {
		SystemUtils.onEvent("Account_BankCard_Submit", 1);

		if (!"".equals(truth_ed.getText().toString().trim())) {
			if (!"".equals(card_ed.getText().toString().trim())) {
				try {
					if (IdcardValidator.isVerifyAdult(card_ed.getText()
							.toString().trim())) {
						if (!"".equals(card_numbered.getText().toString().trim())) {
							if (!"".equals(card_verify_ed.getText().toString()
									.trim())) {
								// srvAuthCode exists only after a successful sendSms. Without it
								// the send label and countdown are reset so the user can request a
								// code again.
								if (!TextUtils.isEmpty(srvAuthCode)) {
									ShowLoadIng("处理中....");
									// The progress dialog is dismissed by the TRUE_ID_SUCCESS or
									// TRUE_ID_FAILURE branch once openAccount replies.
									this.openAccount();
								} else {
									showToast("请获取验证码");
									verfition_visibility
											.setTextColor(0xff6c54b6);
									verfition_visibility
											.setVisibility(View.VISIBLE);
									count_down.setVisibility(View.GONE);
									count_tv.setVisibility(View.GONE);
									flag = true;
									if (mTimerTask != null) {
										mTimerTask.cancel();
										mTimerTask = null;
									}
								}

							} else {
								showToast("请输入手机验证码");
							}
						} else {
							showToast("请输入您的银行卡号");
						}
					} else {
						showToast("18周岁以下的用户不支持开户");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				showToast("请输入持卡人身份证号");
			}
		} else {
			showToast("请输入持卡人姓名");
		}
	}

	protected void actionSend_verify() {
		// Needs at least 16 digits once spaces are removed. For example, "6222 0212 3456 789" has
		// 15 digits and is rejected.
		if (card_numbered.getText().toString().replaceAll(" ", "").length() < 16) {
			showToast("请输入正确的银行卡号");
		} else {
			bankCode = CardNumberType.getCardType(cardName);
			// The credit check here uses the first six digits; the length test above guarantees
			// there are at least six.
			isCredit = CardNumberType.isCredit(jxBankData, card_numbered
					.getText().toString().replaceAll(" ", "").substring(0, 6));
			LogUtil.e("FORTENDER", "" + isCredit);
			LogUtil.e("FORTENDER", "" + flag);
			// While flag is false a tap does nothing more, which stops repeat sends during the
			// countdown.
			if (flag) {
				if (TextUtils.isEmpty(truth_ed.getText().toString().trim())) {
					showToast("请输入您的姓名");
					return;
				} else {
					if (!IdcardValidator.isValidatedAllIdcard(card_ed.getText()
							.toString().trim())) {
						showToast("请输入正确的身份证号");
						return;
					} else {
						// A ParseException from the age check falls through, and the send
						// continues.
						try {
							if (!IdcardValidator.isVerifyAdult(card_ed.getText()
									.toString().trim())) {
								showToast("18周岁以下的用户不支持开户");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
				// luhmCheck returns the text "true", not a boolean, when the number passes.
				if ("true".equals(luhmCheck(card_numbered.getText().toString()
						.replaceAll(" ", "")))) {
					LogUtil.e("FORTENDER", (cardList == null ? 0 : cardList.size()) + "");
					if (isCredit) {
						showToast("不支持绑定信用卡");
					} else {
						if (bankCode == null) {
							showToast(R.string.select_card);
						} else {

							boolean isSuport = false;
							LogUtil.e("FORTENDER1", "" + (cardList == null ? 0 : cardList.size()));
							// Each cardList entry named cardName acts. A dStatus of "0" is
							// rejected; otherwise the countdown starts, the SMS is sent and flag
							// is cleared. Duplicate bank names would act once per entry. A null
							// cardList leaves isSuport false.
							for (int i = 0; cardList != null && i < cardList.size(); i++) {
								if (cardName.equals(cardList.get(i)
										.getBankName())) {
									isSuport = true;
									if (cardList.get(i).getdStatus().equals("0")) {
										showToast("非快捷充值支持银行，请重新选择");
									} else {
										disposeSendVerify();
										sendSms();
										flag = false;
									}
								}
							}
							// Reached when cardList is null or has no entry for cardName.
							if (isSuport == false) {
								showToast("非快捷充值支持银行，请重新选择");
							}
						}
					}
				} else {
					showToast("请输入正确银行卡号");
				}
			}
		}
	}

	protected void actionTrueId() {
		// Checks the raw text, not the trimmed text, so a name of only spaces passes to autonym.
		if ("".equals(truth_ed.getText().toString())) {
			showToast(R.string.trueIDVerifyActivity_name);
		} else {
			if ("".equals(card_ed.getText().toString())) {
				showToast(R.string.trueIDVerifyActivity_card);
			} else {
				ShowLoadIng("实名中,请耐心等待.......");
				autonym();
			}
		}
	}

	/**
	 * 实名认证
	 */
	public void autonym() {
		// Sends the typed name and ID number for real-name verification. On success it stores the
		// server's ID and name, then posts TRUE_ID_SUCCESS, whose branch also writes the
		// openAccount params.
		KkdHttpMagager.getInstance().getTrueIDVerifyManager(this,
				truth_ed.getText().toString(), card_ed.getText().toString(),
				TrueIDVerifyData.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {

						TrueIDVerifyData data = (TrueIDVerifyData) responseBody;
						String idCard = data.getIdCard();
						String realName = data.getRealName();

						User.updateCardId(idCard);
						User.updaterealName(realName);

						// 保存
						PreferenceUtils.getInstance().setAutonym(
								ForTenderActivity.this, 1);
						PreferenceUtils.getInstance().setIdCardAndRealName(
								ForTenderActivity.this, idCard, realName);

						// Posting to mHandler moves the UI work to the main thread; the null check
						// drops the result after onDestroy.
						if (mHandler != null) mHandler.sendEmptyMessage(TRUE_ID_SUCCESS);

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						msg.what = TRUE_ID_FAILURE;
						msg.obj = desc;
						if (mHandler != null) mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * 加载
	 * */
	protected void ShowLoadIng(String desc) {
		// Dismisses any dialog already shown so only one is tracked, then builds a new one with
		// the given text.
		if (toLoadDialog != null) {
			toLoadDialog.dismiss();
			toLoadDialog = null;
		}
		toLoadDialog = DialogUtils.toLoadDialog(this, desc);
	}

	/**
	 * 清除加载
	 * */
	protected void dismissLoadIng() {
		// The field is nulled, so a second call does nothing.
		if (toLoadDialog != null) {
			toLoadDialog.dismiss();
			toLoadDialog = null;
		}
	}

	/** 页面空白处隐藏键盘 */
	public void hideSoftKeyboard() {
		SystemUtils.hideKeyBoard(this);
	}

	private void sendSms() {
		// bankCard_param is filled here as well as in openAccount, so the card masking in
		// TRUE_ID_SUCCESS has digits even on the autonym path.
		this.bankCard_param = card_numbered.getText().toString()
				.replaceAll(" ", "");

		// Asks for an SMS code to the reserved phone, for the "accountOpenPlus" purpose and the
		// card number without spaces.
		KkdHttpMagager.getInstance().getSmsCodeApplyManager(
				this,
				card_obligate_numbered.getText().toString().trim(),
				"accountOpenPlus", bankCard_param, String.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						String responseString = responseBody.toString();
						JSONObject json;

						try {
							json = new JSONObject(responseString);
							// A reply without srvAuthCode throws JSONException and is reported as
							// a send failure, which resets the countdown.
							srvAuthCode = json.getString("srvAuthCode");

							if (mHandler != null) mHandler.sendEmptyMessage(ADDBANKVERIFICATION_CODE_ZERO);

						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = ADDBANKVERIFICATION_CODE_ELSE;
							msg.obj = "网络异常";
							if (mHandler != null) mHandler.sendMessage(msg);
						}

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						msg.what = ADDBANKVERIFICATION_CODE_ELSE;
						msg.obj = desc;
						if (mHandler != null) mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * Applies to bind the card with bankCode, the card number and the reserved phone. The reply's
	 * ticket and bindingId are kept for addBank, and success or failure goes to the same codes as
	 * sendSms.
	 */
	public void addBankVerification() {
		// 绑卡申请

		KkdHttpMagager.getInstance().getAddBankVerifitionManager(
				this,
				bankCode,
				card_numbered.getText().toString().replaceAll(" ", ""),
				card_obligate_numbered.getText().toString(), BankData.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						BankData data = (BankData) responseBody;
						ticket = data.getTicket();
						bindingId = data.getBindingId();
						LogUtil.e("ticket1", ticket);
						LogUtil.e("bindingId1", bindingId);
						if (mHandler != null) mHandler.sendEmptyMessage(ADDBANKVERIFICATION_CODE_ZERO);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						msg.what = ADDBANKVERIFICATION_CODE_ELSE;
						msg.obj = desc;
						if (mHandler != null) mHandler.sendMessage(msg);
					}
				});
	}

	// 开户请求

	private void openAccount() {
		// Captured before the request so the success branch stores exactly what was sent.
		this.idCard_param = card_ed.getText().toString().trim();
		this.name_param = truth_ed.getText().toString().trim();
		this.bankCard_param = card_numbered.getText().toString()
				.replaceAll(" ", "");

		// Sends ID, name, reserved phone, card, the auth code from sendSms, the typed SMS code and
		// bankCode.
		KkdHttpMagager.getInstance().getAddNameBankManager(
				this,
				idCard_param,
				name_param,
				card_obligate_numbered.getText().toString().trim(),
				bankCard_param, srvAuthCode, card_verify_ed.getText()
						.toString().trim(), bankCode, String.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						String reString = responseBody.toString();
						try {
							JSONObject jsonobject = new JSONObject(reString);
							// "data" is read as a string and parsed again. This works whether the
							// server sends it as a nested object or as JSON text.
							String data = jsonobject.getString("data");
							String accountId = new JSONObject(data)
									.getString("accountId");
							System.out.println("开户接口" + accountId
									+ "______________________________");

							// accountId is stored before TRUE_ID_SUCCESS is posted, so the handler
							// branch runs with it already saved.
							PreferenceUtils.getInstance().setAccountId(
									ForTenderActivity.this, accountId);
							Message msg = new Message();
							msg.what = TRUE_ID_SUCCESS;
							if (mHandler != null) mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = TRUE_ID_FAILURE;
							msg.obj = "网络异常";
							if (mHandler != null) mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						msg.what = TRUE_ID_FAILURE;
						msg.obj = desc;
						if (mHandler != null) mHandler.sendMessage(msg);
					}

				});

	}

	/** 添加银行卡的方法 */
	public void addBank() {
		// 绑卡请求
		KkdHttpMagager.getInstance().getAddBankManager(this, ticket,
				card_verify_ed.getText().toString(), bindingId, String.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// Submits the SMS code with the ticket and bindingId from
						// addBankVerification. desc becomes msg.obj, and cardNo is stored before
						// posting so ADDBAND_CODE_ZERO can save it.
						String responseString = responseBody.toString();
						JSONObject json;

						try {
							json = new JSONObject(responseString);
							String desc = json.getString("desc");
							Message msg = new Message();
							msg.what = ADDBAND_CODE_ZERO;
							msg.obj = desc;
							String poi_pre_reward_image = json.optJSONObject("data").optString("poi_pre_reward_image");
							String poi_pre_reward_image2 = json.optJSONObject("data").optString("poi_pre_reward_image2");
							cardNo=json.optJSONObject("data").optString("cardNo");
							if (mHandler != null) mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();

							Message msg = new Message();
							msg.what = ADDBAND_CODE_ELSE;
							msg.obj = "网络异常";
							if (mHandler != null) mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String responseBody) {
						Message msg = new Message();
						msg.what = ADDBAND_CODE_ELSE;
						// The failure text is copied into msg.obj and shown as a toast by
						// ADDBAND_CODE_ELSE.
						msg.obj = new String(responseBody);
						if (mHandler != null) mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * Starts a 60-second countdown. Any earlier Timer and task are cancelled first so only one
	 * counts down at a time. The task runs on the Timer's thread and only posts to handler, which
	 * updates the views on the main thread.
	 */
	public void disposeSendVerify() {

		verfition_visibility.setVisibility(View.GONE);
		count_down.setVisibility(View.VISIBLE);
		count_tv.setVisibility(View.VISIBLE);
		time = 60;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		// First run at delay 0 then every 1000 ms. The ticks show 60 down to 1, and the 61st tick
		// finds time at 0 and resets the send label.
		timer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Groups the digits into blocks of four separated by spaces and keeps the cursor next to the
	 * digit the user typed. The bank-lookup display is updated on every change as well.
	 */
	protected void bankCardNumAddSpace(EditText mEditText) {
		mEditText.addTextChangedListener(new TextWatcher() {
			/**
			 * 拼接用的字符串,用于拼接最终结果的字符串
			 */
			private StringBuffer buffer = new StringBuffer();
			/**
			 * 原始数据
			 */
			private char[] tempChar;
			/**
			 * 控制限制该方法
			 */
			boolean isChanged = false;
			/**
			 * 记录光标的位置
			 */
			private int location = 0;

			// Lengths before and during the change; when they are equal, no character was added or
			// removed, and no reformat is done.
			int beforeTextLength = 0, onTextLength = 0;
			// Spaces present before the edit, compared after reformatting to decide how far the
			// cursor moves.
			private int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
						  int count) {
				/*
				 * 判断卡的类型
				 */
				cardtype = CardNumberType.getCardName(jxBankData,
						card_numbered.getText().toString().replaceAll(" ", ""));
				isCredit = CardNumberType.isCredit(jxBankData, card_numbered.getText()
					.toString().replaceAll(" ", ""));// 获取卡名 是否是信用卡
				card_rl.setClickable(true);

				LogUtil.e("FORTENDER", "" + isCredit);
				// Known bank: credit cards get the "not supported" row; debit cards show name,
				// limits and logo, then are checked against cardList.
				if (cardtype != null) {
					cardName = cardtype;
					if (isCredit) {// 是信用卡 则显示不支持绑定信用卡
						card_rl.setVisibility(View.GONE);
						cardrelat.setVisibility(View.VISIBLE);
						card_relat_text.setText("不支持绑定信用卡");
						card_relat_text.setTextColor(Color
								.parseColor("#ff6600"));
						card_relat_image
								.setImageResource(R.drawable.trueid_bank_new_icon_no);
					} else {
						card_rl.setVisibility(View.VISIBLE);
						cardrelat.setVisibility(View.GONE);
						cardname_tv.setText(cardName);// 卡名
						// 卡支持额度
						if (cardList != null) {
							// Shows the limits of each cardList entry whose bank name matches.
							for (int i = 0; i < cardList.size(); i++) {
								if (cardName.equals(cardList.get(i).getBankName())) {
									String limitEach = cardList.get(i)
											.getLimitEach();
									String limitDay = cardList.get(i).getLimitDay();
									cardnum_tv
											.setText(limitEach + " " + limitDay);
								}
							}
						}
						// Fixed mapping from bank name to bundled logo; a name outside this list
						// keeps whatever image was shown before.
						if ("农业银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.agriculture_logo);
						} else if ("建设银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.construction_logo);
						} else if ("北京银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.peking_logo);
						} else if ("渤海银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.bohai_logo);
						} else if ("工商银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.commerce_logo);
						} else if ("光大银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.brighten_logo);
						} else if ("广发银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.wide_logo);
						} else if ("交通银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.traffic_logo);
						} else if ("民生银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.livelihood_logo);
						} else if ("南京银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.nanjing_logo);
						} else if ("浦东发展银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.pudong_logo);
						} else if ("兴业银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.business_logo);
						} else if ("中国邮储银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.postal_logo);
						} else if ("招商银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.attract_logo);
						} else if ("浙商银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.zhejiang_logo);
						} else if ("中国银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.china_logo);
						} else if ("平安银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.safeness_logo);
						} else if ("中信银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.citic_logo);
						} else if ("华夏银行".equals(cardName)) {
							card_img.setImageResource(R.drawable.huaxia_logo);
						}
						// Each newly recognised debit card enables sending again, unless the
						// cardList check below clears it.
						flag = true;
						if (cardList != null) {
							boolean inCardList = false;
							for (int i = 0; i < cardList.size(); i++) {
								if (cardName.equals(cardList.get(i)
										.getBankName())) {
									inCardList = true;
									String bindCardStatus = cardList.get(i)
											.getBindCardStatus();
									// A bindCardStatus of "0" marks binding as suspended for that
									// bank. The send label is greyed and flag is cleared so
									// actionSend_verify ignores taps.
									if (bindCardStatus.equals("0")) {
										card_rl.setVisibility(View.GONE);
										cardrelat.setVisibility(View.VISIBLE);
										card_relat_text
												.setText("由于江西银行业务调整，暂停此银行绑卡服务，请使用其他银行储蓄卡进行绑定");
										card_relat_text.setTextColor(Color
												.parseColor("#ff6600"));
										card_relat_image
												.setImageResource(R.drawable.trueid_bank_new_icon_no);
										flag = false;
										verfition_visibility.setTextColor(0xffb5b5b5);
										verfition_visibility.setVisibility(View.VISIBLE);
									} else {
										String dStatus = cardList.get(i)
												.getdStatus();
										if ("0".equals(dStatus)) {
											card_rl.setVisibility(View.GONE);
											cardrelat
													.setVisibility(View.VISIBLE);
											card_relat_text
													.setText("非快捷充值支持的银行卡");
											card_relat_text.setTextColor(Color
													.parseColor("#ff6600"));
											card_relat_image
													.setImageResource(R.drawable.trueid_bank_new_icon_no);
										}
									}
									// Stops at the first entry for this bank.
									break;
								}

							}
							// A bank that cardList does not list is shown as unsupported. When
							// cardList is null this whole check is skipped.
							if (inCardList == false) {
								card_rl.setVisibility(View.GONE);
								cardrelat.setVisibility(View.VISIBLE);
								card_relat_text.setText("非快捷充值支持的银行卡");
								card_relat_text.setTextColor(Color
										.parseColor("#ff6600"));
								card_relat_image
										.setImageResource(R.drawable.trueid_bank_new_icon_no);
							}
						}

					}

				} else {
					// Unknown bank: at 10 or more digits with no bank chosen, the row invites the
					// user to view the supported list. Under 3 digits the row is simply shown.
					if (card_numbered.getText().toString().replaceAll(" ", "")
							.length() >= 10) {

						if (cardName == null) {// 选择卡类型 ,请点击查看支持银行
							card_rl.setVisibility(View.GONE);
							cardrelat.setVisibility(View.VISIBLE);
							card_relat_text.setText("查看支持银行");
							card_relat_text.setTextColor(Color
									.parseColor("#6c54b6"));
							card_relat_image
									.setImageResource(R.drawable.trueid_bank_new_icon);
						}
					} else {
						if (card_numbered.getText().toString()
								.replaceAll(" ", "").length() < 3) {
							cardrelat.setVisibility(View.VISIBLE);
							card_rl.setVisibility(View.GONE);
						}
					}

				}
				// An empty field resets the row and clears cardName; onActivityResult relies on
				// this when it clears the field before assigning the picked bank.
				if ("".equals(card_numbered.getText().toString())) {
					card_rl.setVisibility(View.GONE);
					cardrelat.setVisibility(View.VISIBLE);
					card_relat_text.setText("查看支持银行");
					card_relat_text.setTextColor(Color.parseColor("#6c54b6"));
					card_relat_image
							.setImageResource(R.drawable.trueid_bank_new_icon);
					cardName = null;
				}
				onTextLength = s.length();
				buffer.append(s.toString());
				// No reformat when the length did not change, when there are 3 or fewer characters
				// (no space is needed yet), or when isChanged is already true. The last case is
				// the nested call caused by setText in afterTextChanged, which this resets and
				// leaves.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
						  int after) {
				// Clears the buffer left by the previous edit and counts the spaces present before
				// this one.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the text: removes every space from the buffered text, then inserts
				// spaces.
				if (isChanged) {
					location = mEditText.getSelectionEnd();
					int index = 0;
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// The targets 4, 9, 14 and 19 already count the spaces inserted so far. For
					// example, 11 digits "62220212345" become "6222 0212 345", with two spaces.
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor past new spaces. Typing a fifth digit into "6222" leaves
					// the cursor at 5 in "62220"; the result "6222 0" has one more space, so the
					// cursor goes to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor into the new text so setSelection gets a valid index.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText runs this watcher again; isChanged is still true, so the inner
					// onTextChanged returns at once.
					mEditText.setText(str);
					Selection.setSelection(mEditText.getText(), location);
					isChanged = false;
				}
				// Runs on every edit, including the nested one from setText.
				updateButtonEnabled();
			}
		});
	}

	/**
	 * Counts down once per posted tick from the Timer task. At zero it restores the send label and
	 * cancels the task; the Timer itself stays until the next disposeSendVerify or onDestroy.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (time != 0) {
				count_down.setText("" + time);
				time--;
			} else if (time == 0) { // 计时完毕时 重置数据 可以重新验证
				verfition_visibility.setVisibility(View.VISIBLE);
				count_down.setVisibility(View.GONE);
				count_tv.setVisibility(View.GONE);
				flag = true;
				if (mTimerTask != null) {
					mTimerTask.cancel();
					mTimerTask = null;
				}
			}
		};
	};

	OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			// Dispatches every registered view by id; ids without a case do nothing.
			switch (v.getId()) {
				case R.id.ContentView:
					hideSoftKeyboard();
					break;
				case R.id.back:
					finish();
					break;
				// Focus is restored here because the support_phone case turns focusability off.
				case R.id.card_numbered: // 卡号时
					card_numbered.setFocusable(true);
					card_numbered.setFocusableInTouchMode(true);
					card_numbered.requestFocus();
					break;
				case R.id.cardrelat: // 选择卡号页面查看支持银行
					Intent intenttypecard = new Intent(
							ForTenderActivity.this,
							CardTypeActivity.class);
					intenttypecard.putExtra("bankname", cardName);
					startActivityForResult(intenttypecard, 100);
					break;
				case R.id.card_rl: // 点击去支持银行页面
					Intent intenttypecard2 = new Intent(
							ForTenderActivity.this,
							CardTypeActivity.class);
					// The current bank name goes to the picker only while the bank info row is
					// shown; from the warning state the picker opens with no preselection.
					if (cardrelat.getVisibility() != View.VISIBLE) {
						intenttypecard2.putExtra("bankname", cardName);
					}
					startActivityForResult(intenttypecard2, 100);
					break;
				case R.id.support_phone: // 预留手机号说明
					// Makes both fields unfocusable while the explanation dialog is up; tapping
					// either field later makes it focusable again.
					card_numbered.setFocusable(false);
					card_verify_ed.setFocusable(false);
					hideSoftKeyboard();
					showBankdescDialog(
							ForTenderActivity.this,
							icon2,
							"请输入在银行预留的手机号码,如忘记可登录网银-个人信息中查询");
					break;
				case R.id.card_verify_ed:
					card_verify_ed.setFocusable(true);
					card_verify_ed.setFocusableInTouchMode(true);
					card_verify_ed.requestFocus();
					break;
				case R.id.send_verify: // 发送验证码
					actionSend_verify();
					break;
				case R.id.add_bankCard_bt: // 添加银行卡
					actionAddBankCard();
					break;

				case R.id.xiane_desc:
					finish();
					break;

				case R.id.agreement_tv2: // 查看协议 明细
					Intent intent2 = new Intent(mContext, KKDWebActivity.class);
					intent2.putExtra("url", Environment.getH5Url()
							+ "jxyhthreeservice.html");
					startActivity(intent2);
					break;
				case R.id.agreement_tv4: // 查看协议 明细
					Intent intent4 = new Intent(mContext, KKDWebActivity.class);
					intent4.putExtra("url", Environment.getH5Url()
							+ "jxyhservice.html");
					startActivity(intent4);
					break;
				case R.id.why_relat: // 点击银行卡为什么少 查看详细描述 页面
					Intent i = new Intent(ForTenderActivity.this, KKDWebActivity.class);
					i.putExtra("url", Environment.getMyUrl()
							+ "spread/0/sh_infomation/insurance/index.html");
					startActivity(i);
					break;
				case R.id.kaihu_relat_bule: // 前去充值
					toRecharge();
					break;
				case R.id.kaihu_relat: // 前去体验会员充值
					Intent intent = new Intent(ForTenderActivity.this, HomeActivity.class);
					// Sets the static flag before starting HomeActivity, then closes this screen.
					Const.MYPRIVLEGE_FLAG = true;
					startActivity(intent);
					finish();
					break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		// Nulling both handlers makes the callbacks that check for null drop late results, and
		// cancelling the Timer stops further ticks.
		super.onDestroy();
		dismissLoadIng();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Asks whether a pay password is set. If the reply's isPayPassword is 1, it records that and
	 * opens the withdraw screen; otherwise it records 0 and offers to set one. The loading dialog
	 * is dismissed on both success and failure.
	 */
	public void requestIsSetPayPassword() {
		KkdHttpMagager.getInstance().getWithdrawUpdateManager(this,
				String.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						try {
							String responseString = responseBody.toString();
							JSONObject data = new JSONObject(responseString);
							LogUtil.i("测试", "1");
							int isPayPassword = data.getInt("isPayPassword");
							if (isPayPassword == 1) {
								// 已设置提现密码

								PreferenceUtils.getInstance()
										.setWithdrawPassWord(mContext, 1);
								// 去提现
								Intent intent = new Intent(mContext,
										WithdrawActivity.class);
								startActivity(intent);
								finish();
							} else {
								PreferenceUtils.getInstance()
										.setWithdrawPassWord(mContext, 0);
								// 提示是否开通提现
								isDialog();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissLoadIng();

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						dismissLoadIng();
						showToast(desc);
					}
				});
	}

	public void isDialog() { // 点击弹窗
		// Replaces any earlier prompt. The prompt cannot be cancelled, and both buttons finish
		// this screen; confirm first opens SetDealActivity with setFlag 1.
		if (dialog1 != null) {
			dialog1.cancel();
			dialog1 = null;
		}
		dialog1 = DialogUtils.deleteBankDialog(mContext,
				"您尚未设置提现密码，请先去设置提现密码", new View.OnClickListener() {
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.cancel_deletebank:
								if (dialog1 != null) {
									dialog1.dismiss();
								}
								finish();
								break;
							case R.id.confirm_deletebank:
								Intent intent = new Intent(mContext,
										SetDealActivity.class);
								intent.putExtra("setFlag", 1);
								startActivity(intent);
								if (dialog1 != null) {
									dialog1.dismiss();
								}
								finish();
								break;

						}

					}

				});

		dialog1.setCancelable(false);
		dialog1.show();
	}

	private void getOther() {
		// The customer id is split on "&", and the config request runs only if there are at least
		// two parts. For example, "12&ab" gives two parts and requests, while "12" gives one and
		// returns.
		String cId = PreferenceUtils.getInstance().getcustomerId(this);
		String[] cat = cId.split("&");
		if(cat==null||cat.length<2){
			return;
		}
		KkdHttpMagager.getInstance().activityConfig(this, TyjConfigEntity.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						try {
							// Saves the returned config into the stored home data, then posts
							// UPDATE_UI so updateUI reloads it. Any exception, such as a failed
							// cast, is only printed.
							PreferenceUtils
									.getInstance()
									.updateHomeOtherData(
											ForTenderActivity.this,
											((TyjConfigEntity) responseBody)
													.getTyjConfig());

							String mPoiPreMisPacketTips = ((TyjConfigEntity) responseBody)
									.getPoiPreMisPacketTips();
							mHandler.sendEmptyMessage(UPDATE_UI);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {

					}
				});
	}

	/**
	 * Uses a Gson TypeToken so the reply is parsed as a list of CardItem. On failure cardList
	 * stays null, and the checks above then treat the bank as not supported.
	 */
	public void questCardList() {
		KkdHttpMagager.getInstance().postCard(this,
				new TypeToken<List<CardItem>>() {
				}.getType(), new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						cardList = (List<CardItem>) responseBody;
					}

					@Override
					public void onFailure(int statusCode, String desc) {
					}
				});
	}

	/**
	 * Fetches the HTML form for setting the trade password. Success posts the HTML as
	 * SETPASS_CODE_SUC; failure posts the description as SETPASS_CODE_ELSE.
	 */
	private void setJiangXiPassword() {
		KkdHttpMagager.getInstance().getJiangXiPassword(this,
				JiangXiSetPasswordData.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						JiangXiSetPasswordData data = (JiangXiSetPasswordData) responseBody;
						String poi_pre_reward_image = data
								.getPoi_pre_reward_image();
						String poi_pre_reward_image2 = data
								.getPoi_pre_reward_image2();

						Message msg = new Message();
						msg.what = SETPASS_CODE_SUC;
						msg.obj = data.getHtml();
						if (mHandler != null) mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						msg.what = SETPASS_CODE_ELSE;
						msg.obj = desc;
						if (mHandler != null) mHandler.sendMessage(msg);
					}
				});
	}
	/**
	 * 更新绑定银行卡可点击性
	 */
	private void updateButtonEnabled(){
		// The submit button is enabled only when all four fields have non-blank text and the
		// number is not a credit card. This check passes the full number, while actionSend_verify
		// passes only the first six digits.
		if (TextUtils.isEmpty(truth_ed.getText().toString().trim())
				|| TextUtils.isEmpty(card_ed.getText().toString().trim())
				|| TextUtils
				.isEmpty(card_numbered.getText().toString().trim())
				|| TextUtils.isEmpty(card_verify_ed.getText().toString().trim())) {
			add_bankCard_bt.setEnabled(false);
		} else {
			if (CardNumberType.isCredit(jxBankData,card_numbered.getText().toString().replaceAll(" ", ""))){
				add_bankCard_bt.setEnabled(false);
			}else {
				add_bankCard_bt.setEnabled(true);
			}

		}
	}

	private void getJxBank() {
		// Fills jxBankData, which every card-type and credit lookup on this screen depends on. On
		// failure it stays as it was.
		KkdHttpMagager.getInstance().getJxBankManager(this, JxBankData.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						jxBankData = (JxBankData) responseBody;
					}

					@Override
					public void onFailure(int statusCode, String desc) {
					}
				});
	}

	public void showDialog1(String desc) {
		// Cancels any earlier dialog so only one open-account message is on screen.
		if (dialogutis != null) {
			dialogutis.cancel();
			dialogutis = null;
		}
		dialogutis = DialogUtils.getkaihuDialog(mContext, desc);

		dialogutis.show();
	}

}
