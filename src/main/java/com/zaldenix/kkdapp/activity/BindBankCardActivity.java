/*
 * Binds a debit card to the user's account. Each edit of the card-number field regroups the digits
 * in fours and matches them against jxBankData and cardList, both fetched in onResume; the result
 * drives the bank row, the credit-card warning and the flag that gates sending an SMS code.
 * Pressing send checks length, the luhmCheck result, card type and list status, starts a 60-second
 * countdown driven by a Timer and the handler field, and requests a code whose srvAuthCode reply
 * is stored. Submitting needs that code plus the typed code. Network results come back through
 * mHandler, which on success saves a masked card number and leaves the screen.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.http.entity.JxBankData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.CardNumberType;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBankCardActivity extends BaseActivity {
    private RelativeLayout cardlist_relat2, cardrelat, mContentView, send_verify, card_rl;
    private TextView verfition_visibility, cardname_tv, card_obligate_numbered, cardnum_tv, card_relat_text, count_tv, count_down;
    private EditText card_numbered, card_verify_ed;
    private ImageView card_img, card_relat_image;
    private Button add_bankCard_bt;
    private PopupWindow tip_popupWindow;
    private Dialog loadDialog, toLoadDialog, dialog_toOpenAccount, dialogutis, dialogutis1;
    private TimerTask mTimerTask;
    private Timer timer;
    private Context mContext;
    /**
     * Message codes for mHandler: 1 and 3 carry the bind result (success, or failure with its text
     * in obj), and 4 and 5 carry the SMS-code result; the countdown handler reuses code 1 on its
     * own, separate queue.
     */
    private final int ADDBAND_CODE_ZERO = 1;
    private final int ADDBAND_CODE_ELSE = 3;
    private final int ADDBANKVERIFICATION_CODE_ZERO = 4;
    private final int ADDBANKVERIFICATION_CODE_ELSE = 5;
    /**
     * Read from the launching intent and only passed on to the open-account screen.
     */
    private boolean isShowDialogTip;
    /**
     * Card number with spaces removed, set by sendSms and again by addBank; the bind-success
     * branch masks it for storage.
     */
    private String bankCard_param = "";
    /**
     * Overwritten in getMessage with -1 when the extra is missing; a value of 2 makes a successful
     * bind just close this screen.
     */
    private int enterTypeFlag = 1;
    /**
     * Filled from the SMS-code reply; actionAddBankCard will not submit while it is empty.
     */
    private String srvAuthCode;
    /**
     * Supported-bank entries from questCardList, matched by bank name for limits, bind status and
     * quick-pay status (getdStatus); stays null until the first reply arrives.
     */
    private List<CardItem> cardList;
    /**
     * Bank data handed to CardNumberType to name the bank and tell credit cards from debit cards;
     * null until getJxBank succeeds.
     */
    private JxBankData jxBankData;
    /**
     * Bank currently chosen, either recognised from the typed number or returned by
     * CardTypeActivity; the empty-field branch of the number watcher resets it to null.
     */
    private String cardName = null;
    /**
     * True while a code may be sent. It turns false once a code is requested or the bank's bind
     * status is "0", and returns to true when the countdown ends, sending fails, or submit finds
     * no code.
     */
    private boolean flag = true;
    private String bankCode = null;
    /**
     * Recomputed by the number watcher and by actionSend_verify; when true, updateButtonEnabled
     * keeps the submit button disabled.
     */
    private boolean isCredit = false;
    /**
     * Seconds left in the resend countdown; disposeSendVerify sets it to 60 and the handler counts
     * it down.
     */
    private int time;
    private String cardtype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        mContext = this;
        // Intent extras are read before anything else, so enterTypeFlag and isShowDialogTip are
        // ready for the open-account dialog at the end.
        getMessage();
        initView();
        initListener();     //点击事件
        // Adds a second watcher to the number field, next to the one from initListener; both end
        // in updateButtonEnabled.
        bankCardNumAddSpace(card_numbered);
        showOpenAccountDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are fetched again on every return to the screen; their replies may arrive in
        // either order, and the watcher treats missing data as null.
        questCardList();
        getJxBank();
    }

    private void getMessage() {
        Intent intent = getIntent();
        isShowDialogTip = intent.getBooleanExtra("isShowDialogTip", false);
        enterTypeFlag = intent.getIntExtra("enterTypeFlag", -1);
    }

    private void initView() {
        cardlist_relat2 = (RelativeLayout) findViewById(R.id.cardlist_relat2);
        cardrelat = (RelativeLayout) findViewById(R.id.cardrelat);
        card_relat_text = (TextView) findViewById(R.id.card_relat_text);
        card_relat_image = (ImageView) findViewById(R.id.card_relat_image);
        cardnum_tv = (TextView) findViewById(R.id.cardnum_tv);

        mContentView = (RelativeLayout) findViewById(R.id.ContentView);
        card_numbered = (EditText) findViewById(R.id.card_numbered);
        card_rl = (RelativeLayout) findViewById(R.id.card_rl);
        card_img = (ImageView) findViewById(R.id.card_img);
        card_obligate_numbered = (TextView) findViewById(R.id.card_obligate_numbered);
        send_verify = (RelativeLayout) findViewById(R.id.send_verify);
        card_verify_ed = (EditText) findViewById(R.id.card_verify_ed);
        count_tv = (TextView) findViewById(R.id.count_tv);
        count_down = (TextView) findViewById(R.id.count_down);
        verfition_visibility = (TextView) findViewById(R.id.verfition_visibility);
        add_bankCard_bt = (Button) findViewById(R.id.add_bankCard_bt);
        cardname_tv = (TextView) findViewById(R.id.cardname_tv);
        // The number shown here is the one sendSms reads back as the SMS destination.
        card_obligate_numbered.setText(PreferenceUtils.getInstance().getPhone(mContext));

        verfition_visibility.setTextColor(0xff6c54b6);
        // Greys the send-code label when the chosen bank appears in cardList with bind status "0",
        // matching the blocked state set in the number watcher.
        if (cardList != null) {
            for (int i = 0; i < cardList.size(); i++) {
                if (!(cardName == null) && cardName.equals(cardList.get(i).getBankName()) && cardList.get(i).getBindCardStatus().equals("0")) {
                    verfition_visibility.setTextColor(0xffb5b5b5);
                }
            }
        }
        // Starting state: the send label is visible, both countdown views are hidden, and sending
        // is allowed.
        verfition_visibility.setVisibility(View.VISIBLE);
        count_down.setVisibility(View.GONE);
        count_tv.setVisibility(View.GONE);
        flag = true;
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(mClickListener);
        cardrelat.setOnClickListener(mClickListener);
        mContentView.setOnClickListener(mClickListener);
        add_bankCard_bt.setOnClickListener(mClickListener);
        send_verify.setOnClickListener(mClickListener);
        card_rl.setOnClickListener(mClickListener);
        card_numbered.setOnClickListener(mClickListener);
        card_verify_ed.setOnClickListener(mClickListener);
        card_verify_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action submits like the button; returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    actionAddBankCard();
                }
                return false;
            }
        });
        card_verify_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the code field re-evaluates whether submit may be enabled.
                updateButtonEnabled();
            }
        });
        card_numbered.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonEnabled();
            }
        });
    }

    /**
     * Runs network results on the main thread. onDestroy nulls it, and every sender checks for
     * null, so late callbacks are dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ADDBAND_CODE_ZERO:
                    /** 保存是否绑定银行卡状态 */
                    PreferenceUtils.getInstance().setBoundBankCard(mContext, 1);

                    // Keeps the first and last four digits, e.g. 6222021234567890123 is stored as
                    // 6222********0123.
                    if (!TextUtils.isEmpty(bankCard_param)) {
                        PreferenceUtils.getInstance().setCardNo(mContext, bankCard_param.substring(0, 4) + "********" + bankCard_param.substring(bankCard_param.length() - 4));
                    }
                    dismissLoadIng();
                    // With enterTypeFlag 2 the screen only closes; otherwise MyBlockActivity opens
                    // before it closes.
                    if (enterTypeFlag == 2) {
                        finish();
                        return;
                    } else {
                        startActivity(new Intent(mContext, MyBlockActivity.class));
                    }
                    finish();
                    break;
                case ADDBAND_CODE_ELSE:
                    // The failure text from the server is shown in a dialog after the loading
                    // dialog is removed.
                    String desc = (String) msg.obj;
                    dismissLoadIng();
                    showDialog(desc);
                    break;
                case ADDBANKVERIFICATION_CODE_ZERO:

                    AppUtil.makeToastForCustomer(mContext, "验证码已发送到手机");
                    break;
                case ADDBANKVERIFICATION_CODE_ELSE:
                    String desc1 = (String) msg.obj;
                    AppUtil.makeToastForCustomer(mContext, desc1);
                    // A failed code request restores the send label, hides the countdown and stops
                    // its task, so the user can ask again at once.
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
            }
        }

    };

    OnSingleClickListener mClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.ContentView:
                    hideSoftKeyboard();
                    break;
                case R.id.back:
                    finish();
                    break;
                case R.id.card_numbered:
                    // Tapping either input makes it focusable again and focuses it.
                    card_numbered.setFocusable(true);
                    card_numbered.setFocusableInTouchMode(true);
                    card_numbered.requestFocus();
                    break;
                case R.id.cardrelat:
                    // Both bank rows open the picker with the current cardName; request code 100
                    // is matched in onActivityResult.
                    Intent intent3 = new Intent(mContext, CardTypeActivity.class);
                    intent3.putExtra("bankname", cardName);
                    startActivityForResult(intent3, 100);
                    break;
                case R.id.card_rl:
                    Intent intent2 = new Intent(mContext, CardTypeActivity.class);
                    intent2.putExtra("bankname", cardName);
                    startActivityForResult(intent2, 100);
                    break;
                case R.id.card_verify_ed:
                    card_verify_ed.setFocusable(true);
                    card_verify_ed.setFocusableInTouchMode(true);
                    card_verify_ed.requestFocus();
                    break;
                case R.id.send_verify:
                    actionSend_verify();
                    break;
                case R.id.add_bankCard_bt:
                    actionAddBankCard();
                    break;
            }

        }
    };

    @Override
    public void showOpenAccountDialog() {
        /** 是否已经开通了账户 */
        if (PreferenceUtils.getInstance().getOpenAccount(mContext) != 1) {
            // Shown only when the stored open-account value is not 1; any earlier instance is
            // cancelled first so only one exists.
            if (dialog_toOpenAccount != null) {
                dialog_toOpenAccount.cancel();
                dialog_toOpenAccount = null;
            }
            dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(mContext,
                    new OnSingleClickListener() {

                        @Override
                        public void onSingleClick(View v) {

                            Intent intent;
                            // The preference value picks which account-opening screen opens; the
                            // flags received by this screen are passed on so the flow can continue
                            // there.
                            if (PreferenceUtils.getInstance().getGoOpenAccount(mContext) == 1) {
                                intent = new Intent(mContext, ForTenderNewActivity.class);
                            } else {
                                intent = new Intent(mContext, ForTenderActivity.class);
                            }
                            intent.putExtra("isFromBindBankCardActivity", true);
                            intent.putExtra("isShowDialogTip", isShowDialogTip);
                            intent.putExtra("enterTypeFlag", enterTypeFlag);
                            startActivity(intent);

                            // This screen closes as the account screen opens.
                            finish();

                            if (dialog_toOpenAccount != null) {
                                dialog_toOpenAccount.cancel();
                                dialog_toOpenAccount = null;
                            }
                        }
                    }, false);
            dialog_toOpenAccount.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs, the popup, the Timer and its task are released so nothing fires against a
        // destroyed screen.
        dismissLoadIng();
        if (dialog_toOpenAccount != null) {
            dialog_toOpenAccount.cancel();
            dialog_toOpenAccount = null;
        }
        if (tip_popupWindow != null) {
            tip_popupWindow.dismiss();
            tip_popupWindow = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Queued messages are dropped and the field is nulled; the null checks in the HTTP
        // callbacks then skip posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    /**
     * toLoadDialog holds at most one loading dialog; ShowLoadIng replaces it and dismissLoadIng
     * clears it.
     */
    protected void dismissLoadIng() {
        if (toLoadDialog != null) {
            toLoadDialog.dismiss();
            toLoadDialog = null;
        }
    }

    protected void ShowLoadIng(String msg) {
        if (toLoadDialog != null) {
            toLoadDialog.dismiss();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(this, msg);
    }

    // 给银行卡号加空格显示
    protected void bankCardNumAddSpace(EditText mEditText) {
        // Reformats the field into groups of four. beforeTextChanged clears buffer and counts the
        // old spaces, onTextChanged appends the new text and decides whether to reformat, and
        // afterTextChanged rebuilds the text and moves the cursor. The three calls must run in
        // this order for buffer to hold exactly the current text.
        mEditText.addTextChangedListener(new TextWatcher() {
            // konggeNumberB is the space count before the edit, and the two lengths decide whether
            // the edit changed anything worth reformatting.
            int konggeNumberB = 0, beforeTextLength = 0, onTextLength = 0;
            boolean isChanged = false;
            int location = 0; // 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Records the old length and space count before the edit lands; the cursor
                // correction in afterTextChanged uses them.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bank name and credit status are worked out again on each keystroke from the
                // digits alone, using jxBankData.
                cardtype = CardNumberType.getCardName(jxBankData,card_numbered.getText().toString().replaceAll(" ", ""));
                isCredit = CardNumberType.isCredit(jxBankData,card_numbered.getText().toString().replaceAll(" ", ""));


                if (cardtype != null) {
                    cardName = cardtype;
                    // A recognised credit card replaces the bank row with a warning row; the same
                    // flag also disables submit.
                    if (isCredit) {
                        card_rl.setVisibility(View.GONE);
                        cardrelat.setVisibility(View.VISIBLE);
                        card_relat_text.setText("不支持绑定信用卡");
                        card_relat_text.setTextColor(Color
                                .parseColor("#ff6600"));
                        card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon_no);
                    } else {
                        card_rl.setVisibility(View.VISIBLE);
                        cardrelat.setVisibility(View.GONE);
                        cardname_tv.setText(cardName);
                        // Shows per-transaction and daily limits from the cardList entry whose
                        // bank name matches.
                        for (int i = 0; cardList != null && i < cardList.size(); i++) {
                            if (cardName.equals(cardList.get(i).getBankName())) {
                                cardnum_tv.setText(cardList.get(i).getLimitEach() + " " + cardList.get(i).getLimitDay());
                            }
                        }
                        // Known bank names get a bundled logo; any other name keeps whatever image
                        // card_img already shows.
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
                        // Sending is allowed again by default, then blocked below if cardList
                        // marks this bank's bind status "0".
                        flag = true;
                        if (cardList != null) {
                            boolean inCardList = false;
                            for (int i = 0; i < cardList.size(); i++) {
                                if (cardName.equals(cardList.get(i).getBankName())) {
                                    inCardList = true;
                                    if (cardList.get(i).getBindCardStatus().equals("0")) {
                                        card_rl.setVisibility(View.GONE);
                                        cardrelat.setVisibility(View.VISIBLE);
                                        card_relat_text.setText("由于江西银行业务调整，暂停此银行绑卡服务，请使用其他银行储蓄卡进行绑定");
                                        card_relat_text.setTextColor(Color.parseColor("#ff6600"));
                                        card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon_no);
                                        flag = false;
                                        verfition_visibility.setTextColor(0xffb5b5b5);
                                        verfition_visibility.setVisibility(View.VISIBLE);
                                    } else if ("0".equals(cardList.get(i).getdStatus())) {
                                        card_rl.setVisibility(View.GONE);
                                        cardrelat.setVisibility(View.VISIBLE);
                                        card_relat_text.setText("非快捷充值支持的银行卡");
                                        card_relat_text.setTextColor(Color.parseColor("#ff6600"));
                                        card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon_no);
                                    }

                                    break;
                                } else {
                                    inCardList = false;
                                }
                            }
                            // A recognised bank that is missing from a loaded cardList is also
                            // shown as unsupported.
                            if (!inCardList) {
                                card_rl.setVisibility(View.GONE);
                                cardrelat.setVisibility(View.VISIBLE);
                                card_relat_text.setText("非快捷充值支持的银行卡");
                                card_relat_text.setTextColor(Color.parseColor("#ff6600"));
                                card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon_no);
                            }
                        }
                    }
                } else {
                    // An unrecognised number of ten or more digits shows the supported-banks link,
                    // but only while no bank is chosen, so a bank picked in CardTypeActivity stays
                    // shown.
                    if (card_numbered.getText().toString().replaceAll(" ", "").length() >= 10) {
                        LogUtil.e("length", card_numbered.getText().toString().replaceAll(" ", "").length() + "");
                        if (cardName == null) {
                            card_rl.setVisibility(View.GONE);
                            cardrelat.setVisibility(View.VISIBLE);
                            card_relat_text.setText("查看支持银行");
                            card_relat_text.setTextColor(Color
                                    .parseColor("#6c54b6"));
                            card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon);
                        }
                    } else if (card_numbered.getText().toString().replaceAll(" ", "").length() < 3) {
                        cardrelat.setVisibility(View.VISIBLE);
                        card_rl.setVisibility(View.GONE);
                    }
                }


                // Clearing the field resets the row to the supported-banks link and forgets the
                // chosen bank.
                if ("".equals(card_numbered.getText().toString())) {
                    card_rl.setVisibility(View.GONE);
                    cardrelat.setVisibility(View.VISIBLE);
                    card_relat_text.setText("查看支持银行");
                    card_relat_text.setTextColor(Color.parseColor("#6c54b6"));
                    card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon);
                    cardName = null;
                }
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is skipped when the length did not change or the text is at most
                // three characters. If isChanged is already true, the call comes from the
                // watcher's own setText below; it resets the flag so that nested pass does not
                // reformat again.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                } else {
                    isChanged = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isChanged) {
                    // Example: typing 5 after "1234" puts "12345" in buffer. Removing spaces
                    // leaves it as is, inserting at index 4 gives "1234 5" with konggeNumberC 1,
                    // the old text had 0 spaces, so the cursor moves from 5 to 6.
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
                    while (index < buffer.length()) {
                        // The positions are checked against the growing buffer, so each inserted
                        // space shifts the later digits; groups come out as four digits separated
                        // by single spaces.
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the adjusted cursor inside the new text, for example after deleting
                    // near the end.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText calls this watcher again; isChanged is still true at that point,
                    // which makes the nested onTextChanged clear it instead of reformatting.
                    mEditText.setText(str);
                    Selection.setSelection(mEditText.getText(), location);
                    isChanged = false;
                }

                // Runs on every edit, formatted or not, so the button follows the latest isCredit
                // value.
                updateButtonEnabled();

            }
        });
    }

    //查看支持银行卡
    public void questCardList() {
        // On failure cardList keeps its earlier value, which is null if no reply ever came.
        KkdHttpMagager.getInstance().postCard(this, new TypeToken<List<CardItem>>() {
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

    public void addBank() {
        // The spaces added for display are removed before the number is sent.
        bankCard_param = card_numbered.getText().toString().replaceAll(" ", "");
        KkdHttpMagager.getInstance().getAddBankManager(this, bankCard_param, srvAuthCode, card_verify_ed.getText().toString().trim(),
                bankCode, String.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        // Both outcomes go through mHandler; its handleMessage manages the loading
                        // dialog and leaves the screen.
                        Message msg = new Message();
                        msg.what = ADDBAND_CODE_ZERO;
                        if (mHandler != null) mHandler.sendMessage(msg);

                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        Message msg = new Message();
                        msg.what = ADDBAND_CODE_ELSE;
                        msg.obj = desc;
                        if (mHandler != null) mHandler.sendMessage(msg);

                    }
                });
    }

    /**
     * 点击事件 添加银行卡
     */
    protected void actionAddBankCard() {
        // Counts the submit tap before any checks, so rejected taps are counted too.
        SystemUtils.onEvent("Account_BankCard_Submit", 1);//提交绑定的点击次数

        /** 验证银行卡号，手机验证号不能为空 */
        if (!TextUtils.isEmpty(card_numbered.getText().toString().trim())) {
            if (!TextUtils.isEmpty(card_verify_ed.getText().toString().trim())) {
                // The server-issued srvAuthCode is required as well as the typed code; without it
                // the send-code state is reset so the user can request one.
                if (!TextUtils.isEmpty(srvAuthCode)) {
                    ShowLoadIng("处理中...");
                    addBank();
                } else {
                    AppUtil.makeToastForCustomer(mContext, "请获取验证码");
                    verfition_visibility.setTextColor(0xff6c54b6);
                    verfition_visibility.setVisibility(View.VISIBLE);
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

    }

    /**
     * 点击事件 发送验证码
     */
    protected void actionSend_verify() {
        // At least 16 digits are required before any bank checks run.
        if (card_numbered.getText().toString().replaceAll(" ", "").length() < 16) {
            showToast("请输入正确的银行卡号");
        } else {
            // bankCode is derived from the chosen bank name; null means no bank could be resolved
            // and the user is asked to pick one.
            bankCode = CardNumberType.getCardType(cardName);

            // Credit status is checked again here, using only the first six digits.
            isCredit = CardNumberType.isCredit(jxBankData,card_numbered.getText().toString().replaceAll(" ", "").substring(0, 6));
            LogUtil.e("FORTENDER", isCredit + "");
            LogUtil.e("FORTENDER", flag + "");
            // While flag is false (countdown running or bank suspended), a tap does nothing and
            // shows no message.
            if (flag) {
                // luhmCheck returns a String, so it is compared with "true".
                if ("true".equals(luhmCheck(card_numbered.getText().toString().replaceAll(" ", "")))) {//判断银行卡卡号是否正确
                    LogUtil.e("FORTENDER", (cardList == null ? 0 : cardList.size()) + "");
                    if (isCredit) {
                        showToast("不支持绑定信用卡");
                    } else if (bankCode == null) {
                        showToast(R.string.select_card);
                    } else {
                        boolean isSuport = false;
                        LogUtil.e("FORTENDER1", (cardList == null ? 0 : cardList.size()) + "");
                        // The action runs for each cardList entry with the chosen name: quick-pay
                        // status "0" is refused, otherwise the countdown starts, the SMS is
                        // requested and sending is locked.
                        for (int i = 0; cardList != null && i < cardList.size(); i++) {
                            if (cardName.equals(cardList.get(i).getBankName())) {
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
                        if (!isSuport) {
                            showToast("非快捷充值支持银行，请重新选择");
                        }
                    }
                } else {
                    showToast("请输入正确银行卡号");
                }
            }
        }
    }

    /**
     * 发送验证码后的业务处理
     *
     */
    public void disposeSendVerify() {
        // The send label is swapped for the countdown views, and any earlier Timer and task are
        // cancelled so only one countdown runs.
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
                handler.sendEmptyMessage(1);
            }
        };
        // Ticks immediately and then every second; each tick posts code 1 to handler on the main
        // thread.
        timer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Counts down on the main thread: it shows time and then decrements it, so the user sees 60
     * down to 1. On the tick after 1 it restores the send label, allows sending and cancels the
     * task.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (time != 0) {
                count_down.setText("" + time);
                time--;
            } else if (time == 0) {
                verfition_visibility.setVisibility(View.VISIBLE);
                count_down.setVisibility(View.GONE);
                count_tv.setVisibility(View.GONE);
                flag = true;
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
            }
        }

        ;
    };

    public void hideSoftKeyboard() {
        SystemUtils.hideKeyBoard(this);
    }

    private void showTipPopupwindow(View v, String message) {
        if (tip_popupWindow != null) {
            tip_popupWindow.dismiss();
            tip_popupWindow = null;
        }
        tip_popupWindow = DialogUtils.showTipPopupWindow(this, v, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from the picker (request 100) is used, and data is then read
        // without a null check.
        if (requestCode == 100 && resultCode == 1) {
            // The field is cleared before cardName is assigned, because clearing it runs the
            // number watcher, which sets cardName to null on empty text.
            card_numbered.setText("");
            Bundle mBundle = data.getExtras();
            cardName = mBundle.getString("bankname");
            String bankimg = mBundle.getString("bankimg");
            String banktLimitEach = mBundle.getString("banktLimitEach");
            String bankLimitDay = mBundle.getString("bankLimitDay");
            // A picked bank with quick-pay status "0" is flagged as unsupported; otherwise its
            // logo, name and limits come from the returned extras.
            if ("0".equals(mBundle.getString("dStatus"))) {
                card_rl.setVisibility(View.GONE);
                cardrelat.setVisibility(View.VISIBLE);
                card_relat_text.setText("非快捷充值支持的银行卡");
                card_relat_text.setTextColor(Color.parseColor("#ff6600"));
                card_relat_image.setImageResource(R.drawable.trueid_bank_new_icon_no);
            } else {
                cardrelat.setVisibility(View.GONE);
                card_rl.setVisibility(View.VISIBLE);
                cardlist_relat2.setVisibility(View.VISIBLE);
                cardnum_tv.setText(banktLimitEach + "," + bankLimitDay);
                ImageLoader.getInstance().displayImage(bankimg, card_img);
                cardname_tv.setText(cardName);
            }
        }
    }

    private void sendSms() {
        bankCard_param = card_numbered.getText().toString().replaceAll(" ", "");
        // Requests a bind code for the stored phone number and this card; the reply is parsed as
        // JSON for srvAuthCode.
        KkdHttpMagager.getInstance().getSmsCodeApplyManager(this, card_obligate_numbered.getText().toString().trim(), "cardBindPlus", bankCard_param, String.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                String responseString = responseBody.toString();
                JSONObject json;
                try {
                    json = new JSONObject(responseString);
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

    private void getJxBank() {

        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        // A loading dialog covers the fetch; both outcomes close it, and only failure shows a
        // toast.
        loadDialog = DialogUtils.toLoadDialog(mContext, "加载中...");
        KkdHttpMagager.getInstance().getJxBankManager(this, JxBankData.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                jxBankData = (JxBankData) responseBody;
                if (loadDialog != null) {
                    loadDialog.cancel();
                    loadDialog = null;
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (loadDialog != null) {
                    loadDialog.cancel();
                    loadDialog = null;
                }
                AppUtil.makeToastForCustomer(mContext, desc);
            }
        });
    }


    /**
     * Replaces any open result dialog, so at most one is shown.
     */
    public void showDialog(String msg) {
        if (dialogutis1 != null) {
            dialogutis1.cancel();
            dialogutis1 = null;
        }
        dialogutis1 = DialogUtils.getkaihuDialog(mContext, msg);
        dialogutis1.show();
    }

    /**
     * Submit is enabled only when both fields contain non-blank text and the number was not
     * recognised as a credit card.
     */
    private void updateButtonEnabled() {
        if (!TextUtils.isEmpty(card_numbered.getText().toString().trim())
                && !TextUtils.isEmpty(card_verify_ed.getText().toString().trim())) {
            if (isCredit) {
                add_bankCard_bt.setEnabled(false);
            } else {
                add_bankCard_bt.setEnabled(true);
            }
        } else {
            add_bankCard_bt.setEnabled(false);
        }
    }

    /**
     * Works like showDialog but keeps its dialog in dialogutis.
     */
    public void showDialog1(String msg) {
        if (dialogutis != null) {
            dialogutis.cancel();
            dialogutis = null;
        }
        dialogutis = DialogUtils.getkaihuDialog(mContext, msg);
        dialogutis.show();
    }


}
