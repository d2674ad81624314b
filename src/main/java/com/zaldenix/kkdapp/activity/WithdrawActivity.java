/*
 * Runs the withdrawal screen. It loads the balance, fee, card and limits from the account service,
 * fetches withdrawal coupons, checks the typed amount and submits the net amount to a web page.
 * Typing runs withdrawMoneyLogic and updateWithdrawBtn, which share mMyBalance, mSingleMax,
 * mWithDrawFee, mUserWant and the coupon amount mAmount; the net figure shown and sent is
 * mUserWant - mWithDrawFee + mAmount, floored at 0. The next button goes through nextAction to
 * withdraw, whose response opens KKDJiangXiWebActivity, and authorisation codes route through
 * getAuthorize and showAuthor. Network callbacks either update views directly or store statusCode
 * and post a code to mHandler.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.entity.BankCard;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.entity.NewOpenAccountData;
import com.zaldenix.kkdapp.http.entity.WithdrawTipsData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Coupon discount applied to the fee: the coupon amount times 0.01, capped at mWithDrawFee, so
     * it can cancel the fee but never add to the payout. It is 0 when no coupon is selected.
     */
    private double mAmount = 0;

    /**
     * Amount parsed from mCashCountEt; every net figure on this screen is derived from it together
     * with mWithDrawFee and mAmount.
     */
    private double mUserWant = 0;

    /**
     * Id of the selected coupon that withdraw sends; it is reset to "" whenever the selection is
     * cleared.
     */
    private String mCouponId = "";

    private FinanceEditText mCashCountEt;

    private EditText mPswEt;

    private Button mWithdrawBtn, next_bt;

    private ImageView mCardImg;

    /**
     * The US symbols keep '.' as the decimal separator whatever the device locale, which
     * getBmoutFormat relies on when it feeds df's output back into Double.parseDouble.
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    private static final int DECIMAL_DIGITS = 3;

    private LinearLayout mSelectRl;

    private TextView mForgetPswTv;

    private TextView mCardNumberTv;

    private TextView mCardNumberTvend;

    private TextView mBankNameTv, tobandbank;

    private TextView mBalanceTv, withAll;

    private TextView mCouponTv;
    /**
     * Balance, per-transaction cap and fee all stay 0 until getAccountInfo succeeds, so before
     * that any positive amount exceeds the limit.
     */
    private double mMyBalance;
    private double mSingleMax;
    private double mWithDrawFee;

    private String cardNo;
    private String imageUrl;
    private String bankName;

    /**
     * Net balance after the fee (and, in onGotCoupon, the coupon), floored at 0; bmouts holds the
     * plain balance that the withAll link copies into the amount field.
     */
    private String bmout;
    private String bmouts;
    private AccountInfoRes mAccountInfo;
    private BankCard mBankCard;

    /**
     * Message codes for mHandler; callbacks store statusCode in the field before posting
     * WITHDRAW_FAIL or FAIL_TOAST, and the handler reads it back from there.
     */
    private static final int WITHDRAW_FAIL = 0x02;

    private static final int GOT_ACCOUNT_INFO = 0x05;

    private static final int NO_BANK_CARD = 0x04;

    private static final int GOT_COUPON = 0x07;

    private static final int FAIL_TOAST = 0x09;

    /**
     * Request code for the withdrawal web page; a result of 6000 under it closes this screen.
     */
    private static final int JX_WITHDRAW_IN = 10;

    private RelativeLayout pop_line;

    private Dialog judgeBindBankNo;

    private Dialog dialog_toOpenAccount;

    private Dialog TrandPwdDialog;

    private Dialog dialog;

    private TextView will_get_tv; // 实际到账
    /**
     * everymax comes from the card's limit2 and feeds only the displayed limit texts; everymax1
     * comes from limit, and its first entry becomes mSingleMax, the value the checks enforce.
     */
    private String[] everymax;
    private String[] everymax1;
    private TextView details, astrict_tv1;
    private String author_url;
    private ImageView close;
    private ImageView progressbar;
    private WithdrawTipsData withdrawTips;

    /**
     * Coupon currently applied, set either from the first entry of mDataList or from the
     * coupon-selection result.
     */
    MyDiscountCouponDataList mCurCoupon;

    private List<MyDiscountCouponDataList> mDataList;

    private AllConfig mAllConfig;

    private ScrollView scrollview;

    private Dialog loadDialog;

    private Dialog tenWithdrawlsDialog;

    private LinearLayout havebank;

    private LinearLayout nobank;

    private RelativeLayout withdraw_rl;
    private RelativeLayout mBackBtn;

    private int statusCode;

    /**
     * -1 means no coupon selected; any other value marks a selection and makes withdrawMoneyLogic
     * recompute mAmount from mCurCoupon, so mCurCoupon must be set whenever mId is not -1.
     */
    public int mId = -1;

    private String Title;
    /**
     * Lets the first successful getAccountInfo fetch coupons again once mWithDrawFee is known;
     * onGotCoupon caps mAmount at the fee, so a list that arrived while the fee was still 0 leaves
     * mAmount at 0.
     */
    private boolean isRequestCouponList = true;

    /**
     * Every message first dismisses loadDialog, whatever its code; NO_BANK_CARD has no case of its
     * own, so posting it does only that.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case WITHDRAW_FAIL:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // -1001 and -1000 get fixed network and service texts, 216 offers card
                    // binding, and any other code shows the server's text from msg.obj.
                    if (statusCode == -1001) {
                        WithdrawActivity.this.showToast("网络错误，请稍后重试");
                    } else if (statusCode == -1000) {
                        WithdrawActivity.this.showToast("服务异常，请稍后重试");
                    } else if (statusCode == 216) {
                        judgeBindBankNo = DialogUtils.judgeBindBankNo(WithdrawActivity.this,
                                new OnSingleClickListener() {

                                    @Override
                                    public void onSingleClick(View view) {
                                        Tools.goBindCard(WithdrawActivity.this, false, 2);
                                        if (judgeBindBankNo != null) {
                                            judgeBindBankNo.cancel();
                                            judgeBindBankNo = null;
                                        }
                                    }
                                });
                        judgeBindBankNo.show();
                    } else {
                        WithdrawActivity.this.showToast((String) msg.obj);
                    }
                    break;

                case GOT_ACCOUNT_INFO:

                    // Repeats the first-four and last-four card display already set in
                    // getAccountInfo; cardNo must hold at least 4 characters or substring throws.
                    mCardNumberTv.setText(cardNo.substring(0, 4));
                    mCardNumberTvend.setText(cardNo.substring(cardNo.length() - 4, cardNo.length()));
                    ImageLoader.getInstance().displayImage(imageUrl, mCardImg);
                    break;
                case GOT_COUPON:

                    // A non-empty list auto-applies its first coupon; an empty or missing list
                    // only shows the no-coupon text.
                    if (mDataList != null && mDataList.size() > 0) {
                        onGotCoupon();
                    } else {
                        mCouponTv.setText(R.string.coupon_null);
                        if (withdrawTips != null && !TextUtils.isEmpty(withdrawTips.getTips1())
                                && !TextUtils.isEmpty(withdrawTips.getTips1())) {
                        }
                    }
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    break;
                case FAIL_TOAST:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // Only these two codes close the screen once the toast is gone; any other
                    // failure code just removes the loading dialog.
                    if (statusCode == -1001) {
                        WithdrawActivity.this.showToast("网络错误，请稍后重试", new AppUtil.onToastDismiss() {

                            @Override
                            public void onToastDismiss() {
                                finish();
                            }
                        });
                    } else if (statusCode == -1000) {
                        WithdrawActivity.this.showToast("服务异常，请稍后重试", new AppUtil.onToastDismiss() {

                            @Override
                            public void onToastDismiss() {
                                finish();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initUI();
        couponList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the card-binding or password screens reloads
        // balance, fee, limits and card.
        getAccountInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the open-account, pay-password and bind-card prompts whenever the screen stops;
        // the fields still hold the cancelled dialogs afterwards.
        if (dialog_toOpenAccount != null) {
            dialog_toOpenAccount.cancel();
        }
        if (TrandPwdDialog != null) {
            TrandPwdDialog.cancel();
        }
        if (judgeBindBankNo != null) {
            judgeBindBankNo.cancel();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks check mHandler for null before posting, so clearing it here keeps responses
        // that arrive after destruction from reaching the UI.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected void onGotCoupon() {
        mId = 0; // 更改mId指向优惠券选项
        mCurCoupon = mDataList.get(0);
        mCouponId = mCurCoupon.getCouponId();
        // Example: a coupon amount of 200 gives 2.00; with a fee of 1.50 mAmount becomes 1.50, and
        // with a fee of 3.00 it stays 2.00.
        mAmount = 0.01 * mCurCoupon.getAmount() > mWithDrawFee ? mWithDrawFee : 0.01 * mCurCoupon.getAmount();
        mCouponTv.setText(mCurCoupon.getTitle());
        // Example: balance 100.00, fee 2.00 and mAmount 1.50 put 99.50 on mBalanceTv;
        // getAccountInfo's success writes the plain balance to the same view, so the label shows
        // whichever of the two ran last.
        if (mMyBalance - mWithDrawFee + mAmount > 0) {
            bmout = df.format(mMyBalance - mWithDrawFee + mAmount);
        } else {
            bmout = df.format(0.0);
        }
        mBalanceTv.setText(bmout);
    }

    public void initUI() {

        scrollview = (ScrollView) findViewById(R.id.scrollview_vi);
        havebank = (LinearLayout) findViewById(R.id.havebank);
        nobank = (LinearLayout) findViewById(R.id.nobank);
        tobandbank = (TextView) findViewById(R.id.tobandbank);
        tobandbank.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.withdraw_title_img);
        mBackBtn.setOnClickListener(this);

        mWithdrawBtn = (Button) findViewById(R.id.withdraw_bt);
        will_get_tv = (TextView) findViewById(R.id.will_get_tv);
        next_bt = (Button) findViewById(R.id.next_bt);

        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);

        withAll = (TextView) findViewById(R.id.withAll);
        withAll.setOnClickListener(this);

        // 正在校验的Text
        details = (TextView) findViewById(R.id.details);

        // 限额情况
        astrict_tv1 = (TextView) findViewById(R.id.astrict_tv1);
        progressbar = (ImageView) findViewById(R.id.progressbar);
        withdraw_rl = (RelativeLayout) findViewById(R.id.withdraw_rl);
        mAllConfig = PreferenceUtils.getInstance().getAllConfigData(WithdrawActivity.this);
        int intOpenFlag = PreferenceUtils.getInstance().getOpenAccount(this);
        // Any open-account flag other than 1 hides the whole form and shows the open-account
        // prompt instead.
        if (intOpenFlag != 1) {
            scrollview.setVisibility(View.GONE);
            showOpenAccountDialog();
        } else {
            scrollview.setVisibility(View.VISIBLE);
        }
        if (mAllConfig != null && mAllConfig.getHomeData() != null
                && !TextUtils.isEmpty(mAllConfig.getHomeData().getUserFee())) {
        }

        next_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                nextAction();
            }
        });
        mWithdrawBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                actionWithdraw();
            }
        });
        mSelectRl = (LinearLayout) findViewById(R.id.discount);
        pop_line = (RelativeLayout) findViewById(R.id.pop_line);
        mSelectRl.setOnClickListener(this);
        mForgetPswTv = (TextView) findViewById(R.id.forget_ps);
        mForgetPswTv.setOnClickListener(this);
        mBalanceTv = (TextView) findViewById(R.id.withdraw_balance);
        mCashCountEt = (FinanceEditText) findViewById(R.id.withdraw_money);
        mPswEt = (EditText) findViewById(R.id.withdraw);
        mCardNumberTv = (TextView) findViewById(R.id.card_number);
        mCardNumberTvend = (TextView) findViewById(R.id.card_number_end);
        mCardImg = (ImageView) findViewById(R.id.card_img);
        mBankNameTv = (TextView) findViewById(R.id.card_name);
        mCouponTv = (TextView) findViewById(R.id.discount_tv);

        // Each change updates the arrival text through withdrawMoneyLogic, then afterValueChanged
        // re-evaluates the next button; limit breaches are reported by withdrawMoneyLogic, not by
        // onOutLimit.
        mCashCountEt.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {
            @Override
            public void onValueChanged(double toValue, double fromValue) {
                withdrawMoneyLogic();
            }

            @Override
            public void onOutLimit() {
            }

            @Override
            public void afterValueChanged(double toValue) {
                updateWithdrawBtn();
            }
        });
        mCashCountEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard's Next key acts like the next button, but only while that button is
                // enabled; returning false leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (next_bt.isEnabled()) {
                        nextAction();
                    }
                }
                return false;
            }
        });

        mPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any non-empty password text enables the withdraw button; no length or format check
            // is made here.
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = false;
                if (!TextUtils.isEmpty(s.toString())) {
                    enable = true;
                }
                mWithdrawBtn.setEnabled(enable);
            }
        });

        mPswEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    if (mWithdrawBtn.isEnabled()) {
                        actionWithdraw();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Hides the form, shows a checking message and an animated GIF and blocks the close button
     * before the request; a GIF that cannot be loaded is only logged, and withdraw still runs.
     */
    protected void actionWithdraw() {
        SystemUtils.onEvent("Account_WithDraw_Submit", 1);
        SystemUtils.hideKeyBoard(WithdrawActivity.this);
        withdraw_rl.setVisibility(View.GONE);
        mWithdrawBtn.setVisibility(View.GONE);
        details.setVisibility(View.VISIBLE);
        details.setText("正在校验...");

        close.setClickable(false);
        progressbar.setVisibility(View.VISIBLE);
        try {
            progressbar.setImageDrawable(new GifDrawable(getResources(), R.drawable.loading_gif));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        withdraw();
    }

    protected void nextAction() {

        String inputmoney = mCashCountEt.getText().toString();
        String toastTitle = "";

        // Normalises partial decimals before parsing: ".5" becomes "0.5" and "12." becomes "12".
        if (inputmoney.startsWith(".")) {
            inputmoney = "0" + inputmoney;
        }
        if (inputmoney.substring(inputmoney.length() - 1).equals(".")) {
            inputmoney = inputmoney.substring(0, inputmoney.length() - 1);
        }
        mUserWant = Double.parseDouble(inputmoney);
        getBmoutFormat();
        double limit = 0;
        // The limit is the smaller of balance and single cap: balance 800 with mSingleMax 5000
        // gives 800, and balance 9000 gives 5000.
        if (mMyBalance > mSingleMax) {
            limit = mSingleMax;
        } else {
            limit = mMyBalance;
        }
        df.format(limit);
        if (mUserWant > limit) {// 超出我的余额，或超出单笔限额

            // Over the single cap, the large-amount text is used only when everymax is set;
            // otherwise toastTitle stays "" and the dialog shows with that empty title.
            if (mUserWant > mSingleMax) {
                if (everymax != null) {
                    toastTitle = "提现金额超出限额，大额提现请至网页端操作";
                }
            } else {
                toastTitle = "余额不足，提现失败";
            }

            dialog = DialogUtils.getNetworkanomalyDialog(this, toastTitle, new OnSingleClickListener() {

                @Override
                public void onSingleClick(View view) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
            dialog.show();
        } else {
            // 提现
            if (AppUtil.isConnect(WithdrawActivity.this)) {
                WithdrawActivity.this.withdraw();
            } else {
                Toast.makeText(WithdrawActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rewrites the amount text according to decimals(inputmoney): the true branch only tidies the
     * integer part, and the false branch rebuilds the whole value and moves the cursor to the end.
     */
    protected void inputCheckout() {
        String inputmoney = mCashCountEt.getText().toString();
        String[] splitArray = inputmoney.toString().split("\\.");
        if (decimals(inputmoney)) {
            // A lone "." becomes "0." with the cursor placed after it.
            if (".".equals(inputmoney.toString())) {
                mCashCountEt.setText("0.");
                mCashCountEt.setSelection(mCashCountEt.getText().toString().length());
            } else {
                String newValue;
                boolean isReset = false;
                // Strips leading zeros but keeps one digit, so "007.5" becomes "7.5" and "0.5" is
                // left alone; the field is rewritten only when something was removed.
                while (splitArray[0].startsWith("0") && splitArray[0].length() > 1) {
                    splitArray[0] = splitArray[0].substring(1);
                    isReset = true;
                }
                if (splitArray.length > 1) {
                    newValue = splitArray[0] + "." + splitArray[1];
                } else {
                    newValue = splitArray[0];
                }

                if (isReset) {
                    mCashCountEt.setText(newValue);
                }
            }

        } else {
            String newValue;

            // An empty integer part, as in ".5", becomes "0"; otherwise the integer part goes
            // through a double and an int cast, which drops leading zeros ("007" becomes "7") and
            // clamps values beyond the int range to Integer.MAX_VALUE.
            if (TextUtils.isEmpty(splitArray[0])) {
                splitArray[0] = "0";
            } else {
                double first2 = Double.parseDouble(splitArray[0]);

                splitArray[0] = String.valueOf((int) (first2));
            }

            if (splitArray.length > 1) {
                newValue = splitArray[0] + "." + splitArray[1];
            } else {
                // Without a fraction, a trailing "." is put back, because split drops the empty
                // piece after it: "5." splits to just "5".
                newValue = splitArray[0] + ".";
            }

            String[] splitArray2 = newValue.split("\\.");
            if (splitArray2.length > 1) {
                // Cuts the fraction to at most three digits: "5.12345" splits to "5" and "12345",
                // diff is 2, and a substring of length 1 + 5 + 1 - 2 = 5 gives "5.123".
                int diff = splitArray2[1].length() - 3;
                if (diff < 0) {
                    diff = 0;
                }
                newValue = newValue.substring(0, splitArray2[0].length() + splitArray2[1].length() + 1 - diff);
            }
            mCashCountEt.setText(newValue);
            mCashCountEt.setSelection(mCashCountEt.getText().toString().length());
        }
    }

    /**
     * Recomputes mAmount, mUserWant and the arrival text from the current input and coupon; text
     * changes, coupon changes and popup resets all end up here.
     */
    public void withdrawMoneyLogic() {
        String inputmoney = "";
        if (mId == -1) {
            mAmount = 0.0;
        } else {
            if (mCurCoupon != null) {
                mAmount = 0.01 * mCurCoupon.getAmount() > mWithDrawFee ? mWithDrawFee : 0.01 * mCurCoupon.getAmount();
            }
        }
        if (mCashCountEt.getText() != null) {
            inputmoney = mCashCountEt.getText().toString();
        }
        // Since mAmount never exceeds the fee, 0 - fee + mAmount is at most 0, so the button check
        // that follows an empty field always disables next.
        if (TextUtils.isEmpty(inputmoney)) {
            // 应到账变灰
            mUserWant = 0.0;
            will_get_tv.setTextColor(0xffa8a8a8);
            will_get_tv.setText("实际到账:0.00元");
        } else {
            if (inputmoney.startsWith(".")) {
                inputmoney = "0" + inputmoney;
            }
            if (inputmoney.substring(inputmoney.length() - 1).equals(".")) {
                inputmoney = inputmoney.substring(0, inputmoney.length() - 1);
            }
            mUserWant = Double.parseDouble(inputmoney);
            getBmoutFormat();
            double limit = 0;

            if (mMyBalance > mSingleMax) {
                limit = mSingleMax;
            } else {
                limit = mMyBalance;
            }
            df.format(limit);
            if (mUserWant > limit) {// 超出我的余额，或超出单笔限额
                // Over mSingleMax the text quotes everymax[0], while the check itself uses
                // mSingleMax from everymax1; with everymax null only the colour changes and the
                // previous text stays.
                if (mUserWant > mSingleMax) {
                    will_get_tv.setTextColor(0xffff0000);
                    if (everymax != null) {
                        will_get_tv.setText("单笔提现大于" + everymax[0] + "元，请您登陆电脑版网页进行操作");
                    }
                } else {

                    will_get_tv.setTextColor(0xffff0000);
                    will_get_tv.setText("输入金额不得大于账户余额");
                }
            } else {
                will_get_tv.setTextColor(0xffa8a8a8);
                // Example: input 100 with fee 2.00 and mAmount 1.50 shows 99.50; input 1 with fee
                // 2.00 and no coupon floors to 0.00.
                will_get_tv.setText("实际到账:" + df.format(mUserWant - mWithDrawFee + mAmount > 0
                        ? mUserWant - mWithDrawFee + mAmount : 0.00) + "元");

                updateWithdrawBtn();
            }
        }
    }

    /**
     * Net balance rounded to two decimals: balance 10, fee 2 and mAmount 0.5 return 8.5, and a
     * result at or below 0 returns 0.0.
     */
    private double getBmoutFormat() {
        double nBmout = 0.0;
        if (mMyBalance - mWithDrawFee + mAmount > 0) {
            nBmout = mMyBalance - mWithDrawFee + mAmount;
        }
        return Double.parseDouble(df.format(nBmout));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens coupon selection with the current mId and mCouponId under request 0x3c;
            // onActivityResult applies the result for 0x384 and clears the coupon for 0x320.
            case R.id.discount:
                Intent intent = new Intent(WithdrawActivity.this, WithdrawDiscountCounponActivity.class);
                intent.putExtra("mId", mId);
                intent.putExtra("mCouponId", mCouponId);
                startActivityForResult(intent, 0x3c);

                break;
            case R.id.withdraw_title_img:
                finish();
                break;
            case R.id.close:
                closePopwin();
                break;
            case R.id.tobandbank:
                Tools.goBindCard(WithdrawActivity.this, false, 2);
                break;

            case R.id.withAll:
                // Fills in the plain balance from bmouts, not the net bmout.
                mCashCountEt.setText(bmouts);
                break;

            case R.id.forget_ps:
                startActivity(new Intent(WithdrawActivity.this, WithdrawUpdateActivity.class));
                break;
        }
    }

    /**
     * Resets to a clean state: it clears the coupon, refreshes the labels through
     * getSelecterDiscount, empties both fields and reloads account info. The coupon fields are
     * cleared first, so getSelecterDiscount writes the available-count label instead of reading
     * mCurCoupon.
     */
    private void closePopwin() {
        if (pop_line.getVisibility() == View.VISIBLE) {
            pop_line.setVisibility(View.GONE);
        }
        mCouponId = "";
        mAmount = 0;
        mId = -1;
        getSelecterDiscount();
        mPswEt.setText("");
        mCashCountEt.setText("");
        will_get_tv.setText("实际到账:" + df.format(0.00) + "元");
        getAccountInfo();
    }

    /**
     * Submits a withdrawal for the net figure: input 100, fee 2.00 and mAmount 1.50 send "99.50",
     * and a net at or below 0 sends "0.00".
     */
    public void withdraw() {

        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(this, "提现中...");
        final String jxWithdraw = "";
        KkdHttpMagager.getInstance()
                .getJiangXiWithdraw(this, String.valueOf(df
                                .format(mUserWant - mWithDrawFee + mAmount > 0 ? mUserWant - mWithDrawFee + mAmount : 0.0)),
                        mCouponId, jxWithdraw, new HttpCallBack() {
                            @Override
                            public void onSuccess(int statusCode, Object responseBody) {
                                // Keeps the response from one character past the start of the
                                // first "data" onward; if "data" is absent, indexOf gives -1 and
                                // the whole string is kept. The result goes to the web activity
                                // under "data" with an empty url.
                                String data = (String) responseBody;
                                String jxwdhtml = data.substring(data.indexOf("data") + 1,
                                        data.length());
                                Intent intent =
                                        new Intent(WithdrawActivity.this,
                                                KKDJiangXiWebActivity.class);
                                intent.putExtra("url", "");
                                intent.putExtra("data", jxwdhtml);
                                intent.putExtra("useTitleName", true);
                                intent.putExtra("titleName", "电子账户提现");
                                startActivityForResult(intent, JX_WITHDRAW_IN);
                            }

                            @Override
                            public void onFailure(int statusCode, String responseBody) {
                                // Status 283 shows the daily-count notice (ten per day, per its
                                // text). Its own button closes the screen; this listener is empty.
                                if (statusCode == 283){
                                    tenWithdrawlsDialog = DialogUtils.withdrawalsDialog(WithdrawActivity.this, "应江西银行存管要求",
                                            "您的电子账户每天最多提现10次", new OnSingleClickListener() {
                                                @Override
                                                public void onSingleClick(View view) {

                                                }
                                            });
                                    tenWithdrawlsDialog.show();
                                }else
                                if (statusCode == 320 || statusCode == 321 || statusCode == 322) {
                                    getAuthorize();
                                    if (loadDialog != null) {
                                        loadDialog.cancel();
                                        loadDialog = null;
                                    }
                                    showAuthor(responseBody);
                                } else {
                                    // The code goes into the field before posting, because the
                                    // handler chooses its text from statusCode rather than from
                                    // the message.
                                    WithdrawActivity.this.statusCode = statusCode;
                                    Message msg = new Message();
                                    msg.what = WITHDRAW_FAIL;
                                    msg.obj = responseBody;
                                    if (mHandler != null) {
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        });
    }

    /**
     * Fetches the authorisation page from Environment.AUTHOR_URL and keeps its HTML in author_url;
     * a null result, missing data or a failure leaves the previous value unchanged.
     */
    private void getAuthorize() {
        KkdHttpMagager.getInstance().setAuthorize(this, Environment.AUTHOR_URL,
                NewOpenAccountData.class, new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object object) {
                        // 授权返回，请求开通存管数据成功处理
                        NewOpenAccountData result = (NewOpenAccountData) object;
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        author_url = result.getData().getHtml();
                    }

                    @Override
                    public void onFailure(int statusCode, String obj) {

                    }
                });
    }

    /**
     * Replaces whatever the shared dialog field holds, including an over-limit notice from
     * nextAction; the button opens the web activity with author_url under request 20, which
     * onActivityResult has no branch for.
     */
    private void showAuthor(String tips) {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = DialogUtils.setAuthorize(this, tips, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (dialog != null) {
                    dialog.cancel();
                }
                Intent intent = new Intent(WithdrawActivity.this,
                        KKDJiangXiWebActivity.class);
                intent.putExtra("data", author_url);
                startActivityForResult(intent, 20);
            }
        });
        dialog.show();

    }

    /**
     * Loads balance, fee, limits and card, and does nothing without a current user. A loading
     * dialog appears only when the bound-card flag is 1; otherwise the card image switches to the
     * unbound picture and the request still runs.
     */
    public void getAccountInfo() {
        User user = CurUserModel.getCurUser();
        if (user != null) {
            if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1){
                mCardImg.setBackgroundResource(R.drawable.no_bind_bankcard);
            }else{
                if (loadDialog != null) {
                    loadDialog.cancel();
                    loadDialog = null;
                }
                loadDialog = DialogUtils.toLoadDialog(this, "加载中...");

            }
            KkdHttpMagager.getInstance().getAccountInfoManager(this, AccountInfoRes.class, new HttpCallBack() {

                @Override
                public void onSuccess(int statusCode, Object res) {
                    mAccountInfo = (AccountInfoRes) res;
                    StringBuilder str = new StringBuilder(mAccountInfo.getAccountId().replace(" ", ""));

                    // Groups the account id in fours: 16 characters give i 4, j 0 and x 3,
                    // inserting spaces at 12, 8 and 4, highest first so earlier positions don't
                    // shift; 18 characters give x 4 and a last group of two.
                    int i = str.length() / 4;
                    int j = str.length() % 4;
                    int x;

                    if (j == 0) {
                        x = i - 1;
                    } else {
                        x = i;
                    }

                    for (; x > 0; x--) {
                        str = str.insert(x * 4, " ");
                    }
                    withdrawTips = mAccountInfo.getWithdrawTips();
                    String newMisTips = mAccountInfo.getNewMisTips().getNewMisTips();
                    String timeSpace = mAccountInfo.getNewMisTips().getTimeSpace() + "";
                    mMyBalance = mAccountInfo.getBalance();
                    bmouts = df.format(mMyBalance);
                    // The fee arrives as text; a non-numeric string makes Double.parseDouble throw
                    // NumberFormatException here.
                    mWithDrawFee = Double.parseDouble(mAccountInfo.getWithdrawFee());
                    // bmout becomes balance minus fee, floored at 0, without any coupon, while the
                    // label shows the plain balance bmouts.
                    if (mMyBalance < mWithDrawFee) {
                        bmout = df.format(0);
                    } else {
                        bmout = df.format(mMyBalance - mWithDrawFee);
                    }
                    mBalanceTv.setText(bmouts);

                    mBankCard = mAccountInfo.getCard();
                    // Only the first success after creation requests coupons again, now that
                    // mWithDrawFee is set.
                    if (isRequestCouponList) {
                        couponList();
                        isRequestCouponList = false;
                    }

                    String nul = "";
                    cardNo = mBankCard.getCardNo();
                    bankName = mBankCard.getBankName();
                    String limit2 = mBankCard.getLimit2();
                    // Missing or empty limit texts fall back to 5000 per transaction and 10000 per
                    // day; otherwise the piece after the first "@" is split on "/", so
                    // "a@5000/20000" gives "5000" and "20000".
                    if (limit2 == null || limit2.equals(nul)) {
                        everymax = new String[2];
                        everymax[0] = "5000";
                        everymax[1] = "10000";
                    } else {
                        everymax = limit2.split("@")[1].split("/");
                    }

                    String limit = mBankCard.getLimit();
                    if (limit == null || limit.equals(nul)) {
                        everymax1 = new String[2];
                        everymax1[0] = "5000";
                        everymax1[1] = "10000";
                    } else {
                        everymax1 = limit.split("@")[1].split("/");
                    }
                    // 限额展示
                    astrict_tv1.setText("单笔限额" + everymax[0] + "，每日限额" + everymax[1]);

                    // withdrawMoneyLogic, nextAction and updateWithdrawBtn enforce this value; the
                    // texts built from everymax are display only.
                    mSingleMax = Double.parseDouble(everymax1[0]);
                    imageUrl = mBankCard.getImageUrl();

                    // An empty card number switches to the bind-card layout; otherwise the card
                    // shows its first and last four digits, the bank name and its image.
                    if (TextUtils.isEmpty(mBankCard.getCardNo())) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NO_BANK_CARD);
                        }

                        havebank.setVisibility(View.GONE);
                        nobank.setVisibility(View.VISIBLE);
                    } else {
                        havebank.setVisibility(View.VISIBLE);
                        nobank.setVisibility(View.GONE);
                        mCardNumberTv.setText(cardNo.substring(0, 4));
                        mCardNumberTvend.setText(cardNo.substring(cardNo.length() - 4, cardNo.length()));
                        mBankNameTv.setText(bankName);


                        ImageLoader.getInstance().displayImage(imageUrl, mCardImg);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(GOT_ACCOUNT_INFO);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String obj) {
                    // Failure posts FAIL_TOAST, which closes the screen after the toast for -1001
                    // and -1000.
                    WithdrawActivity.this.statusCode = statusCode;
                    Message msg = new Message();
                    msg.what = FAIL_TOAST;
                    msg.obj = obj;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

            });
        }

    }

    /**
     * Refreshes the coupon label after a selection change and recomputes the arrival amount.
     */
    public void getSelecterDiscount() {

        // Recomputes bmout from balance, fee and mAmount, so callers set mAmount and mId first, as
        // onActivityResult and closePopwin do.
        bmout = df.format(getBmoutFormat());
        if (mId == -1) {
            // With no coupon, the label counts the coupons in mDataList, 0 when the list has not
            // loaded.
            mCouponTv.setText((mDataList == null ? 0 : mDataList.size()) + "张优惠券可用");
            mCouponId = "";
        } else {
            if (0.01 * mCurCoupon.getAmount() > mWithDrawFee) {
                mCouponTv.setText("优惠券不可用");
            } else {
                mCouponTv.setText("¥" + df.format(mAmount));
            }
            mCouponTv.setText(Title);
        }
        withdrawMoneyLogic();
    }

    /**
     * Requests withdrawal coupons: success replaces mDataList and posts GOT_COUPON, which applies
     * the first coupon, and failure posts FAIL_TOAST. It runs from onCreate and once more from the
     * first successful getAccountInfo.
     */
    public void couponList() {
        KkdHttpMagager.getInstance().getMyDiscountManager(this, "", "", "2", "true", 1, 100, 0, 0,
                MyDiscountCouponData.class, new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        MyDiscountCouponData mMyDiscountCouponData = (MyDiscountCouponData) res;
                        mDataList = mMyDiscountCouponData.getDataList();
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(GOT_COUPON);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        WithdrawActivity.this.statusCode = statusCode;
                        Message msg = new Message();
                        msg.what = FAIL_TOAST;
                        msg.obj = responseBody;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }

                });
    }

    /**
     * Next is enabled only when the net is positive and the amount is within the limit. With fee
     * 2.00, no coupon, balance 10 and mSingleMax 5000, input 1.50 nets -0.50 and stays disabled,
     * input 3 nets 1.00 and enables, and input 12 exceeds the balance.
     */
    private void updateWithdrawBtn() {
        boolean enable = false;
        double limit = 0;

        if (mMyBalance > mSingleMax) {
            limit = mSingleMax;
        } else {
            limit = mMyBalance;
        }
        df.format(limit);
        if ((mUserWant - mWithDrawFee + mAmount) > 0 && mUserWant <= limit) {
            enable = true;
        }
        next_bt.setEnabled(enable);
    }

    @Override
    public void onBackPressed() {
        // When the popup is showing, back closes it through closePopwin instead of leaving the
        // screen.
        if (pop_line.getVisibility() == View.VISIBLE) {
            closePopwin();
        } else {
            super.onBackPressed();
        }
    }

    public void requestIsSetPayPassword(final String messgae) {
        if (TrandPwdDialog != null) {
            TrandPwdDialog.cancel();
            TrandPwdDialog = null;
        }
        // The prompt's button starts the open-account flow and finishes this screen.
        TrandPwdDialog =
                DialogUtils.setTrandPwdDialog(WithdrawActivity.this, "", new OnSingleClickListener() {

                    @Override
                    public void onSingleClick(View view) {
                        Tools.goOpenAccount(WithdrawActivity.this, false, 2);
                        WithdrawActivity.this.finish();
                        if (null != TrandPwdDialog) {
                            TrandPwdDialog.cancel();
                            TrandPwdDialog = null;
                        }
                    }
                }, false);
        TrandPwdDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x320 clears the coupon; 0x384 carries the chosen coupon as a Serializable extra plus
        // its mId, and mAmount is capped at the fee as in onGotCoupon.
        if (requestCode == 0x3c && resultCode == 0x320) {
            mAmount = 0.0;
            mId = -1;
            getSelecterDiscount();

        } else if (requestCode == 0x3c && resultCode == 0x384) {
            mCurCoupon = (MyDiscountCouponDataList) data.getSerializableExtra("com.tutor.objecttran.ser");
            mId = data.getIntExtra("mId", -1);
            Title = mCurCoupon.getTitle();
            mAmount = 0.01 * mCurCoupon.getAmount() > mWithDrawFee ? mWithDrawFee : 0.01 * mCurCoupon.getAmount();
            mCouponId = mCurCoupon.getCouponId();
            getSelecterDiscount();

        } else if (requestCode == JX_WITHDRAW_IN && resultCode == 6000) {
            // The withdrawal web page returned 6000, so this screen closes as well.
            finish();
        }
    }

    @Override
    public void showOpenAccountDialog() {
        // Shown from initUI when the open-account flag is not 1; its button starts opening an
        // account and finishes this screen, and onStop cancels the prompt if it is still up.
        dialog_toOpenAccount =
                DialogUtils.toOpenAccountDialog(WithdrawActivity.this, new OnSingleClickListener() {

                    @Override
                    public void onSingleClick(View view) {
                        Tools.goOpenAccount(WithdrawActivity.this, false, 2);
                        WithdrawActivity.this.finish();
                        if (null != dialog_toOpenAccount) {
                            dialog_toOpenAccount.cancel();
                            dialog_toOpenAccount = null;
                        }
                    }
                }, true);
        dialog_toOpenAccount.show();
    }

}
