/*
 * Runs a transfer-out screen: the launching Intent supplies the transferable balance, the limits
 * and the rate, and a TextWatcher checks each typed amount against them, turning the submit button
 * and SUBMITFLAG on or off. A submit sends the amount in hundredths through KkdHttpMagager.
 * Network callbacks never touch views; they post numbered messages to mHandler, which updates the
 * UI on the main thread. onResume refetches the account balance, and onDestroy empties and nulls
 * mHandler so results that arrive late are dropped by the callbacks' null checks.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日日升转出
 */
public class Everyday_WithdrawActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView withdraw_balance,excess_tv, hint_tv;
	/**
	 * Message code for the account balance text that getAccountInfo posts.
	 */
	private final int BALANCE_CODE_ZERO = 7;
	// 输入金额/可转出金额
	private FinanceEditText withdraw_money;
	// 转出按钮
	private Button withdraw_bt;
	// 标题栏的后退按钮
	private RelativeLayout withdraw_title,tip_top;
	// 服务端返回的错误信息
	private String desc;
	// 日日升的可转余额
	private String myYuebaoBalance = null;
	// 重新查询得到的日日升余额
	private String yuebaoBalance;
	/**
	 * Shown in hint_tv only when it is non-empty and sellFreeAmout is not zero.
	 */
	private String timeLimitDesc;
	// 点击提交按钮，因网速过快，造成数据提交过快，模拟以秒为单位的提交
	private boolean SUBMITFLAG = false, SUBMITlimit = true;

	// 列布局中的限额，剩余可转出，余额
	private TextView rental, residue, balance_tv;
	/**
	 * df gives two decimals with no grouping; df1 adds thousands separators, e.g. 1234567
	 * hundredths becomes "12,345.67".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DecimalFormat df1 = new DecimalFormat("###,##0.00");
	/**
	 * The Intent amounts below are all in hundredths; sellLimitAmount defaults to -1, which makes
	 * the watcher skip the limit check.
	 */
	private long sellFreeAmout;
	private long sellFreeAmoutLine;
	private long sellLimitAmount;
	/**
	 * Drives the pointer angle in rotationAnimtor.
	 */
	private double sellRates;

	private ImageView pointer;

	/**
	 * Codes: 1 re-enables submit and closes the loader, 2 opens the success screen, 3 and 5 show
	 * an error toast, 4 closes the loader, 6 applies a refreshed balance, 7 shows the account
	 * balance.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				withdraw_bt.setEnabled(true);
				SUBMITFLAG = true;
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				break;

			// onSuccess sends 1 before 2, so the loader is closed before this case reads the
			// amount from the field and finishes.
			case 2:
				PreferenceUtils.getInstance().setMyproperty(Everyday_WithdrawActivity.this, "");
				// 转出成功，跳转到转出成功信息界面
				Intent intent_toTip = new Intent(Everyday_WithdrawActivity.this, WithdrawSuccessTipActivity.class);
				intent_toTip.putExtra("amount", Double.parseDouble(withdraw_money.getText().toString()));
				startActivity(intent_toTip);
				finish();
				break;

			case 3:
				desc = (String) msg.obj;
				showToast(desc);
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				break;
			case 4:
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				break;
			case 5:
				showToast(desc);
				break;
			case 6:
				// Also replaces myYuebaoBalance, so the watcher then compares against the
				// refreshed value.
				myYuebaoBalance = yuebaoBalance;
				withdraw_balance.setText(yuebaoBalance);
				break;
			case BALANCE_CODE_ZERO:
				String balance = (String) msg.obj;
				balance_tv.setText(balance);

			default:
				break;
			}
		}

	};

	private Dialog mDialog;
	// 加载中对话框
	private Dialog loadDialog;
	/* dialogint为1时，点击dialog后finish当前界面 */
	private int dialogint;

	/**
	 * initView must run first because getMessage writes into the views and animates pointer;
	 * listeners come last so the watcher sees the loaded balance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday__withdraw_new);
		initView();
		getMessage();
		setListener();
	}

	public void initView() {

		withdraw_balance = (TextView) findViewById(R.id.withdraw_balance);

		tip_top = (RelativeLayout) findViewById(R.id.tip_top);

		withdraw_money = (FinanceEditText) findViewById(R.id.withdraw_money);
		withdraw_bt = (Button) findViewById(R.id.withdraw_bt);
		// 标题栏的相关控件
		withdraw_title = (RelativeLayout) findViewById(R.id.withdraw_title_img);

		rental = (TextView) findViewById(R.id.rental);

		residue = (TextView) findViewById(R.id.residue);

		hint_tv = (TextView) findViewById(R.id.hint_tv);

		balance_tv = (TextView) findViewById(R.id.balance_tv);

		pointer = (ImageView) findViewById(R.id.pointer);

		excess_tv = (TextView) findViewById(R.id.excess_tv);
	}

	/**
	 * Refetches the account balance every time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getAccountInfo();
	}

	public void getMessage() {
		Intent intent = getIntent();
		myYuebaoBalance = intent.getStringExtra("myYuebaoBalance");
		// A null extra also passes this test and is handed to setText.
		if(!"".equals(myYuebaoBalance)){
			withdraw_balance.setText(myYuebaoBalance);
		}
		sellFreeAmoutLine = intent.getLongExtra("sellFreeAmoutLine",0);
		// Intent amounts are in hundredths, e.g. 150000 shows as "1,500.00". "###,##0.00" keeps the
		// leading zero, and zero is still set as "0.00".
		rental.setText(df1.format(sellFreeAmoutLine * 0.01));
		if (sellFreeAmoutLine == 0) {
			rental.setText("0.00");
		}
		sellFreeAmout = intent.getLongExtra("sellFreeAmout",0);
		residue.setText(df1.format(sellFreeAmout * 0.01));
		if (sellFreeAmout == 0) {
			residue.setText("0.00");
		}
		sellRates = intent.getDoubleExtra("sellRates",0);
		LogUtil.e("sellRates",sellRates+"");
		timeLimitDesc = intent.getStringExtra("timeLimitDesc");
		// With nothing left to transfer, tip_top replaces the hint.
		if (sellFreeAmout == 0) {
			tip_top.setVisibility(View.VISIBLE);
			hint_tv.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(timeLimitDesc)) {
				hint_tv.setVisibility(View.GONE);
			} else {
				hint_tv.setVisibility(View.VISIBLE);
				hint_tv.setText(timeLimitDesc);
			}
			tip_top.setVisibility(View.GONE);
		}
		sellLimitAmount = intent.getLongExtra("sellLimitAmount",
				-1);
		rotationAnimtor();
	}

	public void setListener() {
		withdraw_bt.setOnClickListener(this);
		withdraw_title.setOnClickListener(this);
		// Does nothing while the balance is null or empty; an empty field disables submit.
		withdraw_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!"".equals(myYuebaoBalance) && myYuebaoBalance != null) {
					if (!"".equals(withdraw_money.getText().toString())) {
						if (decimals(s.toString())) {
							// With a "0.00" balance a positive amount can never be valid: "."
							// becomes "0.", zero disables submit, and anything larger opens a
							// dialog whose click closes the screen.
							if ("0.00".equals(myYuebaoBalance)) {
								if (".".equals(s.toString())) {
									withdraw_money.setText("0.");
									withdraw_money.setSelection(withdraw_money
											.length());
								} else if (Double
										.parseDouble(""
												+ withdraw_money.getText()
														.toString()) == 0) {
									withdraw_bt.setEnabled(false);
									SUBMITFLAG = false;
								} else if (Double.parseDouble(s.toString()) > Double
										.parseDouble(myYuebaoBalance)) {
									showDialog("您余额为" + myYuebaoBalance + "，无法转出");
									dialogint = 1;
								}
							} else {
								if (".".equals(s.toString())) {
									withdraw_money.setText("0.");
									withdraw_money.setSelection(withdraw_money
											.length());
								} else if (Double
										.parseDouble(""
												+ withdraw_money.getText()
														.toString()) == 0) {
									withdraw_bt.setEnabled(false);
									SUBMITFLAG = false;
								} else if (Double.parseDouble(s.toString()) > Double
										.parseDouble("" + myYuebaoBalance)) {
									// Clamps the field to the balance; the setText call runs this
									// watcher again, so the clamped value then goes through the
									// limit branch.
									showDialog("您最多可转出" + myYuebaoBalance + "元");
									withdraw_money.setText(myYuebaoBalance);
									withdraw_money.setSelection(withdraw_money
											.getText().toString().length());
								}else if (sellLimitAmount!=-1) {
									 // The limit is in hundredths, e.g. 50000 means 500.00, so
									 // typing 600 shows excess_tv and disables submit.
									 if (Double.parseDouble(s.toString()) > sellLimitAmount * 0.01) {
										excess_tv.setVisibility(View.VISIBLE);
										excess_tv.setText("输入金额大于个人限额,"+"今日可转出" + df.format(sellLimitAmount * 0.01) + "元");
										withdraw_bt.setEnabled(false);
										SUBMITFLAG = false;
									} else {
										excess_tv.setVisibility(View.GONE);
										if (!"".equals(withdraw_money.getText().toString())
												&& Double.parseDouble(s.toString()) > 0) {
											withdraw_bt.setEnabled(true);
											SUBMITFLAG = true;
										}
									}
								}else {
									excess_tv.setVisibility(View.GONE);
									if (!"".equals(withdraw_money.getText().toString())
											&& Double.parseDouble(s.toString()) > 0) {
										withdraw_bt.setEnabled(true);
										SUBMITFLAG = true;
									}
								}
							}

						} else {
							// 截断为最多两位小数
							String[] temp = s.toString().split("\\.");
							// Cuts the decimal part to DECIMAL_DIGITS: "12.345" splits to "12" and
							// "345", s_num is 1, and the substring length is 2+3+1-1=5, giving
							// "12.34". The setText call runs the watcher again on the result.
							String str;
							if (temp.length > 1) {
								str = temp[0] + "." + temp[1];
							} else {
								str = temp[0] + ".";
							}
							String[] tArr = str.split("\\.");
							if (tArr.length > 1) {
								int s_num = tArr[1].length() - DECIMAL_DIGITS;
								int start_num = s_num < 0 ? 0 : s_num;
								str = str.substring(0, tArr[0].length() + 0
										+ tArr[1].length() + 1 - start_num);
							}
							withdraw_money.setText(str);
							withdraw_money.setSelection(withdraw_money.getText()
									.toString().length());
						}
				} else {
					withdraw_bt.setEnabled(false);
					SUBMITFLAG = false;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// With no dot, or a dot at index 0, text longer than 8 characters loses its ninth
		// character, e.g. "123456789" becomes "12345678".
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");

			if (posDot <= 0) {
				if (temp.length() > 8) {
					s.delete(8, 9);
					return;
				}
			}
		}
	});
}

@Override
public void onClick(View v) {
	switch (v.getId()) {

		case R.id.withdraw_title_img:
			finish();
			break;

		// SUBMITlimit blocks repeated clicks for 2000 ms through a runnable posted on mHandler; a
		// click that gets past it only submits when SUBMITFLAG is set.
		case R.id.withdraw_bt:
			SystemUtils.onEvent("Account_Current_TransferOutPage_Submit",1);
			if (SUBMITlimit) {
				SUBMITlimit = false;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SUBMITlimit = true;
					}
				}, 2000);
			}else {
				break;
			}
			if (SUBMITFLAG) {
				requestRedeem();
			}
			break;

		default:
			break;
	}
}


/**
 * Clears the button and SUBMITFLAG before sending, so no second request can start until code 1 or
 * a later edit turns them back on.
 */
public void requestRedeem() {
	withdraw_bt.setEnabled(false);
	SUBMITFLAG = false;
	if (loadDialog != null) {
		loadDialog.cancel();
		loadDialog = null;
	}
	loadDialog = DialogUtils.toLoadDialog(Everyday_WithdrawActivity.this, "提交中，请耐心等候...");

	// The amount is rounded to hundredths, so a product such as 28.999999999999996 from "0.29" is
	// sent as 29.
	KkdHttpMagager.getInstance().getEverydayWithdrawManager(Everyday_WithdrawActivity.this,
			Math.round(Double.parseDouble("" +
					withdraw_money.getText().toString()) * 100), String.class, new HttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					// mHandler is read into a local because onDestroy may null it while the
					// request is in flight.
					Handler handler = mHandler;
					if (handler != null) {
						handler.sendEmptyMessage(1);
						handler.sendEmptyMessage(2);
					}
				}

				@Override
				public void onFailure(int statusCode, String desc) {

					Message msg = new Message();
					msg.obj = desc;
					msg.what = 3;
					if (statusCode == 219) {
						requestQueryYuebaoInfo();
					}
					Handler handler = mHandler;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
}

/**
 * Replaces any open dialog. dialogint is only ever set to 1, so once the zero-balance case has
 * run, clicking any later dialog also closes the screen.
 */
public void showDialog(String message) {
	if (mDialog != null) {
		mDialog.cancel();
		mDialog = null;
	}
	mDialog = DialogUtils.subscribeDialog(Everyday_WithdrawActivity.this,
			message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialogint==1){
						finish();
					}
					mDialog.dismiss();
				}
			});
	mDialog.show();
}

//提交后发生错误时重新获取yuebaoBalance

public void requestQueryYuebaoInfo() {
	KkdHttpMagager.getInstance().getAccounEverydayManager(
			Everyday_WithdrawActivity.this, String.class, new HttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Object res) {
					String responseString = res.toString();

					try {
						JSONObject mJSONObject = new JSONObject(
								responseString);
						if (mJSONObject.getInt("code") == 0) {
							JSONObject mJSONObject2 = mJSONObject
									.getJSONObject("data");
							int myYuebaoBalance = mJSONObject2
									.getInt("myYuebaoBalance");
							// 用户在日日升的余额(单位转换)
							yuebaoBalance = df
									.format(myYuebaoBalance * 0.01);
							Handler handler = mHandler;
							if (handler != null) {
								handler.sendEmptyMessage(6);
							}
						} else {
							desc = mJSONObject.getString("desc");
							Handler handler = mHandler;
							if (handler != null) {
								handler.sendEmptyMessage(5);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String responseBody) {
				}
			});
}

/**
 * Unlike the Intent amounts, "balance" is read as a double that is not scaled, formatted to two
 * decimals, and posted as code 7 for balance_tv.
 */
public void getAccountInfo() {
	KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class,
			new HttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					try {
						String responseString = responseBody.toString();

						DecimalFormat df = new DecimalFormat("0.00");
						JSONObject mJSONObject = new JSONObject(
								responseString);
						String bmouts = df.format(mJSONObject.getDouble("balance"));
						Message msg = new Message();
						msg.obj = bmouts;
						msg.what = BALANCE_CODE_ZERO;
						Handler handler = mHandler;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, String desc) {

				}
			});
}

/**
 * The cast applies before the multiply, and the division truncates: sellRates 0.25 gives
 * 75*-180/100 = -135 degrees, 0 gives -180, and 1 gives 0. The pointer turns there from 0 over one
 * second.
 */
public void rotationAnimtor() {
	BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
			R.drawable.pointer_img);
	int toDegree = (int) (100 - sellRates * 100) *-180/ 100;


	ObjectAnimator anim = ObjectAnimator.ofFloat(pointer, "rotation", 0F,
			(float) toDegree);
	anim.setDuration(1000);
	anim.setRepeatMode(ValueAnimator.RESTART);
	anim.start();
}

/**
 * Removing callbacks also drops the pending submit-delay runnable; nulling mHandler makes every
 * network callback skip its message.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	if (loadDialog != null) {
		loadDialog.cancel();
		loadDialog = null;
	}
	if (mHandler != null) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

}

/**
 * Shared by the watcher's truncation and lengthfilter.
 */
private static final int DECIMAL_DIGITS = 2;

// 限制输入的小数位数
InputFilter lengthfilter = new InputFilter() {

	// Returning null accepts the input, and an empty source (a deletion) is always accepted. When
	// dest already has decimals, diff = length+1-2, so "3.4" gives 0 and the input is accepted,
	// while "3.45" gives 1 and the input is cut by one character. A dest of "3." splits to one
	// part and is never trimmed. The check ignores where the insertion lands.
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if ("".equals(source.toString())) {
			return null;
		}
		String dValue = dest.toString();
		String[] splitArray = dValue.split("\\.");
		if (splitArray.length > 1) {
			String dotValue = splitArray[1];
			int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
			if (diff > 0) {
				return source.subSequence(start, end - diff);
			}
		}
		return null;
	}
};
}
