/*
 * Runs a two-step flow for a bank depository account: a form collects name, ID number and phone to
 * open the account on a bank web page, then a second bank web page sets the trade password, and
 * each step ends on a shared result panel. The open path is: confirm dialog, then checkAndSummit,
 * then openAccount, then KKDJiangXiWebActivity with request code 100, then onActivityResult, then
 * queryUser, then showOpenResult. The password path is: setJiangXiPassword, then mHandler, then
 * the web page with request code 1001, then queryPassword, then showPassWord. toLoadDialog is one
 * shared dialog slot that each request replaces, and progress is kept in PreferenceUtils flags
 * that initUI reads on the next launch.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.http.entity.JiangXiSetPasswordData;
import com.zaldenix.kkdapp.http.entity.JxBankData;
import com.zaldenix.kkdapp.http.entity.NewOpenAccountData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.IdcardValidator;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.ClearEditText;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForTenderNewActivity extends BankBaseActivity{

    private RelativeLayout back;
    private TextView reg_succeed_title_tv;
    private RelativeLayout cardrelat;
    private ClearEditText truth_ed,card_ed,phone_tv;
    private Context mContext;
    private TextView xiane_desc,hint_tv;
    private LinearLayout open_layout;
    private RelativeLayout toJiangXiBank,why_relat;
    private ImageView result_iv,card_img;
    private TextView result_tv,cardname_tv,cardnum_tv,result_desc;
    private Button add_bankCard_bt,kaihu_relat_home;
    private LinearLayout kaihu_succ_linear,kaihu_relat_bule,ll_back_mine;
    private RelativeLayout kaihu_relat;
    private RelativeLayout kaihu_relat_bule_recharge,card_rl;

    /**
     * Message.what for a failed account fetch in displayCacheData; mHandler shows the carried
     * description as a toast when it is not empty.
     */
    public final static int NO_NETWORK=2;
    /**
     * Message.what codes posted by setJiangXiPassword: 5001 carries the password page HTML and
     * 5002 the error text; they only need to differ from each other and from NO_NETWORK.
     */
    private final      int SETPASS_CODE_SUC=5001;
    private final      int  SETPASS_CODE_ELSE=5002;
    private JxBankData jxBankData;
    private List<CardItem> cardList;
    private Dialog mDialog;
    /**
     * phone starts as the stored login phone; alipayTransferUrl is filled by queryPassword or
     * displayCacheData and read by the recharge button.
     */
    private String cardName,alipayTransferUrl,phone;
    private boolean isCredit=false;
    /**
     * A single slot shared by the loading spinner and the error dialog from openAccount; each
     * request cancels whatever is here before creating its own, and onDestroy cancels the last
     * one.
     */
    private Dialog toLoadDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this ;
        setContentView(R.layout.activity_for_tender_new);
        initUI();
    }
    private void initUI(){
             // Read before the views are wired so the block at the end of initUI can decide
             // whether the phone field is locked.
             phone = PreferenceUtils.getInstance().getPhone(this);
        back = (RelativeLayout) findViewById(R.id.back);
        reg_succeed_title_tv=(TextView) findViewById(R.id.reg_succeed_title_tv);
        open_layout=(LinearLayout) findViewById(R.id.open_layout);
        xiane_desc=(TextView) findViewById(R.id.xiane_desc);
        hint_tv=(TextView) findViewById(R.id.hint_tv);
        truth_ed=(ClearEditText) findViewById(R.id.truth_ed);
        card_ed=(ClearEditText)findViewById(R.id.card_ed);
        phone_tv=(ClearEditText)findViewById(R.id.phone_tv);
        cardrelat=(RelativeLayout) findViewById(R.id.cardrelat);
        add_bankCard_bt=(Button) findViewById(R.id.add_bankCard_bt);
        why_relat=(RelativeLayout) findViewById(R.id.why_relat);
        toJiangXiBank=(RelativeLayout) findViewById(R.id.toJiangXiBank);
        kaihu_succ_linear=(LinearLayout) findViewById(R.id.kaihu_succ_linear);
        kaihu_relat_bule=(LinearLayout) findViewById(R.id.kaihu_relat_bule);
        ll_back_mine=(LinearLayout) findViewById(R.id.ll_back_mine);
        kaihu_relat_bule_recharge=(RelativeLayout) findViewById(R.id.kaihu_relat_bule_recharge);
        kaihu_relat_home=(Button) findViewById(R.id.kaihu_relat_home);
        kaihu_relat=(RelativeLayout) findViewById(R.id.kaihu_relat);
        card_rl=(RelativeLayout) findViewById(R.id.card_rl);
        card_img=(ImageView) findViewById(R.id.card_img);
        cardname_tv=(TextView)findViewById(R.id.cardname_tv);
        cardnum_tv=(TextView)findViewById(R.id.cardnum_tv);
        result_tv=(TextView)findViewById(R.id.result_tv);
        result_iv=(ImageView) findViewById(R.id.result_iv);
        result_desc=(TextView)findViewById(R.id.result_desc);
        ll_back_mine.setOnClickListener(clickListener);
         back.setOnClickListener(clickListener);
        xiane_desc.setOnClickListener(clickListener);
        cardrelat.setOnClickListener(clickListener);
        add_bankCard_bt.setOnClickListener(clickListener);
        why_relat.setOnClickListener(clickListener);
        kaihu_relat.setOnClickListener(clickListener);
        kaihu_relat_bule.setOnClickListener(clickListener);
        kaihu_relat_bule_recharge.setOnClickListener(clickListener);
        kaihu_relat_home.setOnClickListener(clickListener);
        card_rl.setOnClickListener(clickListener);
        // All three inputs share one watcher, so the submit button's state is recomputed whenever
        // any of them changes.
        truth_ed.addTextChangedListener(mTextWatcher);
        card_ed.addTextChangedListener(mTextWatcher);
        phone_tv.addTextChangedListener(mTextWatcher);
        reg_succeed_title_tv.setText("开通银行存管");
        // When arriving straight from registration, the back arrow is hidden and the top-right
        // text becomes a skip link; its click case also just finishes the activity.
        if(getIntent().getBooleanExtra("RegisterSuccessFlag", false)){//注册成功跳转
            xiane_desc.setText(AppUtil.getResString(R.string.skip));
            xiane_desc.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
        }else{
            xiane_desc.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        }
        // An open-account flag of 1 means the account already exists, so the form is skipped and
        // the password request starts at once, before the phone field is set up below.
        if(1==PreferenceUtils.getInstance().getOpenAccount(this)) {
            toStateSetPassword();
        }
        // A stored phone is shown and locked; checkAndSummit only rereads the field while it is
        // enabled, so the stored value is what gets submitted.
        if (!TextUtils.isEmpty(phone)) {
            phone_tv.setText(phone);
            phone_tv.setEnabled(false);
        } else{
            phone_tv.setText("");
            phone_tv.setEnabled(true);
        }
    }
    /**
     * Switches the screen from the form to the bank panel and immediately requests the password
     * page.
     */
    private void toStateSetPassword(){
        reg_succeed_title_tv.setText("设置交易密码");
        open_layout.setVisibility(View.GONE);
        toJiangXiBank.setVisibility(View.VISIBLE);
        setJiangXiPassword();
    }
    /**
     * Serves both the views of this layout and the buttons inside the confirmation dialog
     * (rl_normal, click_tv), because showDialog passes this same listener to
     * DialogUtils.normalDialog.
     */
    private final OnSingleClickListener clickListener=new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.back:
                    finish();
                    break;
                // Both card rows open CardTypeActivity with request code 100, the same code as the
                // bank web page; onActivityResult reacts to code 100 only when resultCode is
                // OPEN_ACCOUNT.
                case R.id.cardrelat:
                    Intent intent=new Intent(mContext,CardTypeActivity.class);
                    intent.putExtra("bankname", cardName);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.card_rl:
                    Intent intent2=new Intent(mContext,CardTypeActivity.class);
                    intent2.putExtra("bankname", cardName);
                    startActivityForResult(intent2, 100);
                    break;
                case R.id.add_bankCard_bt:
                    showDialog();
                    break;

                case R.id.xiane_desc:
                    finish();
                    break;
                // The toActivity extra selects what HomeActivity shows: 4 is used for the account
                // and 1 for the finance item, per the inline comments.
                case R.id.kaihu_relat_home:
                    Intent intent3=new Intent(mContext,HomeActivity.class);
                    intent3.putExtra("toActivity", 4);//账户
                    startActivity(intent3);
                    finish();
                    break;
                case R.id.why_relat://为什么
                    Intent info = new Intent(mContext, KKDWebActivity.class);
                    info.putExtra("url", Environment.getMyUrl() + "spread/0/sh_infomation/insurance/index.html");
                    startActivity(info);
                    break;
                case R.id.kaihu_relat_bule://开通激活
                    Intent intent4=new Intent(mContext,HomeActivity.class);
                    intent4.putExtra("toActivity", 1);//理财
                    startActivity(intent4);
                    finish();
                            break;
                case R.id.ll_back_mine://开户成功返回我的
                    Intent intent8=new Intent(mContext,HomeActivity.class);
                    intent8.putExtra("toActivity", 4);//账户
                    startActivity(intent8);
                    finish();
                    break;
                // The recharge page opens only when the URL is non-empty and matches
                // Patterns.WEB_URL; otherwise the click does nothing.
                case R.id.kaihu_relat_bule_recharge:
                    if(!TextUtils.isEmpty(alipayTransferUrl) && Patterns.WEB_URL.matcher(alipayTransferUrl).matches()) {
                        Intent url = new Intent(ForTenderNewActivity.this, KKDWebActivity.class);
                        url.putExtra("url", alipayTransferUrl);
                        url.putExtra("ISCHARGE", true);
                        startActivity(url);
                    }
                    break;
                case R.id.kaihu_relat:
                              Intent info5=new Intent(mContext,HomeActivity.class);
                              info5.putExtra("toActivity", 2);
                              startActivity(info5);
                              finish();
                    break;
                case R.id.rl_normal:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
                // The confirmation dialog is closed and the spinner shown before validation; if
                // validation fails the spinner is dismissed here, and if it passes openAccount
                // cancels it and puts up its own.
                case R.id.click_tv:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (toLoadDialog == null) {
                        toLoadDialog = DialogUtils.toLoadDialog(mContext, "请稍后...");
                    }

                    if(!toLoadDialog.isShowing()){
                        toLoadDialog.show();
                    }
                    if(checkAndSummit()){
                        openAccount();
                    }else{
                        if(toLoadDialog!=null){
                            if(toLoadDialog.isShowing()){
                                toLoadDialog.dismiss();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Dismisses and drops any earlier confirmation dialog so only one exists; mDialog is the
     * reference the rl_normal and click_tv cases dismiss.
     */
    private void showDialog(){
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogUtils.normalDialog(this, "将跳转江西银行页面进行开户，\n并与江西银行签署协议。", "",clickListener);
        mDialog.show();
    }


    /**
     * 验证身份证 姓名  手机号码
     */
    private boolean checkAndSummit() {
        // Checks run in order: ID format, age, name, phone. They stop at the first failure with a
        // single toast, and allValid is true only when all pass.
        boolean allValid=false;
        String idNo = card_ed.getText().toString();
        // An ID that fails the format check shows one toast and returns false without looking at
        // the name or phone.
        if (!IdcardValidator.isValidatedAllIdcard(idNo)) {
            showToast("请输入正确的身份证号");
        }
        else{
            try {
                // isVerifyAdult can throw ParseException; it is caught below, no toast appears and
                // the method returns false.
                if (!IdcardValidator.isVerifyAdult(idNo)) {
                    showToast("18周岁以下的用户不支持开户");
                }
                else{
                    String name = truth_ed.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入您的姓名");
                    } else {
                        // With a locked field, phone keeps the stored value; with an editable
                        // field, the typed text overwrites the phone field.
                        if (phone_tv.isEnabled())
                            phone = phone_tv.getText().toString();

                        // Only the length is checked: a 10-character entry fails, while any
                        // 11-character entry passes, even one that is not all digits.
                        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                            showToast("请输入您的银行预留手机号");
                        }else{
                            allValid=true;
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return allValid;
    }
    /**
     * 监听确认按钮是否能点击
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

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
    };

    /**
     * Name and ID are trimmed, so entries made only of spaces count as empty; the phone is not
     * trimmed, so a single space there still counts as filled.
     */
    private void updateButtonEnabled() {
        if (TextUtils.isEmpty(truth_ed.getText().toString().trim())
                || TextUtils.isEmpty(card_ed.getText().toString().trim())
                || TextUtils.isEmpty(phone_tv.getText().toString())) {

           add_bankCard_bt.setEnabled(false);
        }
        else {
            add_bankCard_bt.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 with OPEN_ACCOUNT leads to queryUser and request 1001 with SET_PWD_SUCCESS
        // leads to queryPassword; FINISH from any request closes the screen only when the account
        // is already marked open, and every other combination is ignored.
        if(requestCode==100 && resultCode ==KKDJiangXiWebActivity.OPEN_ACCOUNT) {  //开户成功后执行查询动作
            queryUser(); //查询用户
        }
        else if(requestCode==1001 && resultCode ==KKDJiangXiWebActivity.SET_PWD_SUCCESS){//设置交易密码
            queryPassword();//查询结果
        }
        else if(resultCode ==KKDJiangXiWebActivity.FINISH){
            if(1==PreferenceUtils.getInstance().getOpenAccount(this))
                finish();
        }
    }

    /**
     * Replaces any current dialog with a fresh spinner, then asks the server for the password and
     * card status of the stored phone, with the body returned as a String.
     */
    private void queryPassword(){
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(mContext, "处理中…");
        toLoadDialog.show();
        KkdHttpMagager.getInstance().checkpwdset(this, PreferenceUtils.getInstance().getPhone(this),String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // Any success response shows the success panel before the body is parsed, so a
                // body that fails to parse still leaves the panel showing success.
                showPassWord(true);
                if (toLoadDialog != null) {
                    if (toLoadDialog.isShowing())
                        toLoadDialog.dismiss();
                }
                try {

                    JSONObject res=new JSONObject(responseBody.toString());
                    // getString throws when the key is missing, which jumps to the catch and skips
                    // storing both flags below; a URL saved here stays saved even if a later key
                    // is missing.
                    alipayTransferUrl=res.getString("alipayTransferUrl");
                    if(!TextUtils.isEmpty(alipayTransferUrl))
                        PreferenceUtils.getInstance().setRechargeUrl(BaseApplication.getInstance(), alipayTransferUrl);

                    // The flags are stored exactly as received; per the inline comments, 1 means a
                    // trade password is set or a card is bound.
                    int isTradePwd=res.getInt("isTradePwd");//是否设置交易密码 1是
                    int isBoundBankCard=res.getInt("isBoundBankCard");//是否绑卡 1 是
                    PreferenceUtils.getInstance().setTradePwd(mContext,isTradePwd);
                    PreferenceUtils.getInstance().setBoundBankCard(mContext,isBoundBankCard);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                showPassWord(false);
                if (toLoadDialog != null) {
                    if (toLoadDialog.isShowing())
                        toLoadDialog.dismiss();
                }
            }
        });
    }

    /**
     * With cached account JSON, the transfer URL is taken from it; without it, and with a login
     * flag of 0, the account data is fetched and this method runs again to reread the cache, while
     * a failure posts NO_NETWORK.
     */
    private void displayCacheData() {

        String json = PreferenceUtils.getInstance().getMyproperty(mContext);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            AllAccountInfo mAllAccountInfo = gson.fromJson(json, AllAccountInfo.class);
            alipayTransferUrl=mAllAccountInfo.getAlipayTransferUrl();


        } else {
            PreferenceUtils.getInstance() ;
            if(PreferenceUtils.getLogin(
                    mContext) == 0) {//是否登录
                KkdHttpMagager.getInstance().getManageManager(mContext, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        displayCacheData();
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        Message msg = new Message();
                        msg.what = NO_NETWORK;
                        msg.obj = responseBody;
                        if (mHandler != null) mHandler.sendMessage(msg);
                    }
                });
            }
        }
    }
    /**
     * Both result methods hide the form and the bank panel, show the back arrow and turn the
     * top-right text into a done label; this one covers account opening.
     */
    private void showOpenResult(boolean flag){
        back.setVisibility(View.VISIBLE);
        xiane_desc.setVisibility(View.VISIBLE);
        xiane_desc.setText("完成");
        open_layout.setVisibility(View.GONE);
        toJiangXiBank.setVisibility(View.GONE);
        kaihu_succ_linear.setVisibility(View.VISIBLE);
        // On success, the open-account, trade-password and bound-card flags are all set to 1, so
        // the next launch of initUI skips straight to the password step.
        if(flag){
            result_iv.setBackgroundResource(R.drawable.kaihu_succ);
            result_tv.setText("存管账户生成成功");
            ll_back_mine.setVisibility(View.VISIBLE);
            kaihu_relat_bule.setVisibility(View.VISIBLE);
            kaihu_relat_bule_recharge.setVisibility(View.GONE);
            kaihu_relat.setVisibility(View.GONE);
            kaihu_relat_home.setVisibility(View.GONE);
            PreferenceUtils.getInstance().setOpenAccount(this, 1);
            PreferenceUtils.getInstance().setTradePwd(this,1);
            PreferenceUtils.getInstance().setBoundBankCard(this,1);
        }
        else{
            result_iv.setBackgroundResource(R.drawable.register_fail);
            result_desc.setVisibility(View.GONE);
            result_tv.setText("存管账户开通失败");
            ll_back_mine.setVisibility(View.GONE);
            kaihu_relat_bule.setVisibility(View.GONE);
            kaihu_relat_bule_recharge.setVisibility(View.GONE);
            kaihu_relat.setVisibility(View.GONE);
            // On failure, only the home button stays visible among the navigation buttons.
            kaihu_relat_home.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same panel as showOpenResult but for the password step; success shows the recharge and
     * kaihu_relat buttons and sets only the open-account flag.
     */
    private void showPassWord(boolean flag){
        back.setVisibility(View.VISIBLE);
        xiane_desc.setVisibility(View.VISIBLE);
        xiane_desc.setText("完成");
        open_layout.setVisibility(View.GONE);
        toJiangXiBank.setVisibility(View.GONE);
        kaihu_succ_linear.setVisibility(View.VISIBLE);
        if(flag){
            result_iv.setBackgroundResource(R.drawable.kaihu_succ);
            result_tv.setText("密码设置成功");
            result_desc.setVisibility(View.GONE);
            ll_back_mine.setVisibility(View.GONE);
            kaihu_relat_bule.setVisibility(View.GONE);
            kaihu_relat_bule_recharge.setVisibility(View.VISIBLE);
            kaihu_relat.setVisibility(View.VISIBLE);
            kaihu_relat_home.setVisibility(View.GONE);
            PreferenceUtils.getInstance().setOpenAccount(this, 1);
        }
        else{
            result_iv.setBackgroundResource(R.drawable.register_fail);
            result_desc.setVisibility(View.GONE);
            result_tv.setText("密码设置失败");
            ll_back_mine.setVisibility(View.GONE);
            kaihu_relat_bule.setVisibility(View.GONE);
            kaihu_relat_bule_recharge.setVisibility(View.GONE);
            kaihu_relat.setVisibility(View.GONE);
            kaihu_relat_home.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Requests the password page HTML and hands the result to mHandler rather than starting the
     * web page inside the callback.
     */
    private void setJiangXiPassword(){
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(mContext, "处理中…");
        toLoadDialog.show();

        KkdHttpMagager.getInstance().getJiangXiPassword(this, JiangXiSetPasswordData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                JiangXiSetPasswordData data = (JiangXiSetPasswordData) responseBody;
                data.getPoi_pre_reward_image();
                data.getPoi_pre_reward_image2();
                Message msg = new Message();
                msg.what = SETPASS_CODE_SUC;
                msg.obj = data.getHtml();
                // The message is only queued, so handleMessage runs after this callback returns;
                // after onDestroy mHandler is null and nothing is posted.
                if (mHandler != null) mHandler.sendMessage(msg);
                if (toLoadDialog != null) {
                    if (toLoadDialog.isShowing())
                        toLoadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = SETPASS_CODE_ELSE;
                msg.obj = desc;
                if (mHandler != null) mHandler.sendMessage(msg);
                if (toLoadDialog != null) {
                    if (toLoadDialog.isShowing())
                        toLoadDialog.dismiss();
                }

            }
        });
    }
    /**
     * 查询用户接口
     */
    private void queryUser(){
        // Cancels any current dialog and shows a new spinner, the same pattern the other request
        // methods use.
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(mContext, "处理中…");
        toLoadDialog.show();

        // The response body is not read: any success shows the open-account success panel and any
        // failure shows the failure panel.
        KkdHttpMagager.getInstance().queryOpenUser(this, PreferenceUtils.getInstance().getPhone(this),String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                showOpenResult(true);
                if (toLoadDialog != null) {
                    if (toLoadDialog.isShowing())
                        toLoadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                showOpenResult(false);
                if (toLoadDialog != null) {
                    if (toLoadDialog.isShowing())
                        toLoadDialog.dismiss();
                }
            }
        });
    }
    private void openAccount(){
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(mContext, "处理中…");
        toLoadDialog.show();

      // phone is empty only when no stored phone existed, which is the case where the field is
      // editable.
      if(TextUtils.isEmpty(phone))
          phone=phone_tv.getText().toString();
        // Sends the ID number, name, phone and Environment.open_account_success to the server, and
        // parses the reply as NewOpenAccountData.
        KkdHttpMagager.getInstance().openAccountNew(this,card_ed.getText().toString(),
                truth_ed.getText().toString(),phone,
                Environment.open_account_success,
                NewOpenAccountData.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        if (toLoadDialog != null) {
                            if (toLoadDialog.isShowing())
                                toLoadDialog.dismiss();
                        }
                        NewOpenAccountData result = (NewOpenAccountData) responseBody;
                        // A non-null result opens the bank web page with its HTML under request
                        // code 100, and onActivityResult handles the return.
                        if (result != null) {
                            Intent intent = new Intent(ForTenderNewActivity.this, KKDJiangXiWebActivity.class);
                            intent.putExtra("data", result.getData().getHtml());
                            startActivityForResult(intent, 100);


                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        if (toLoadDialog != null) {
                            if (toLoadDialog.isShowing())
                                toLoadDialog.dismiss();
                        }

                        // The spinner is replaced by a dialog that shows the server's description
                        // with a dismiss button; it is kept in toLoadDialog so the next request or
                        // onDestroy cancels it, and a toast with the same text is also shown.
                        if (toLoadDialog != null) {
                            toLoadDialog.cancel();
                            toLoadDialog = null;
                        }
                        toLoadDialog = DialogUtils.normalDialog(ForTenderNewActivity.this, desc, "知道了", new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if (toLoadDialog != null) {
                                    if (toLoadDialog.isShowing()) {
                                        toLoadDialog.dismiss();
                                    }
                                }
                            }
                        });
                        toLoadDialog.show();
                        showToast("失败了：" + desc);
                    }
                });
    }

    /**
     * Created with no looper argument, so it runs messages on the thread that created the
     * activity; that is where the UI changes and activity launches below happen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_NETWORK:
                    String desc1=(String)msg.obj;
                    if(!TextUtils.isEmpty(desc1))
                    showToast(desc1);
                    break;
                // Opens the bank web page from the HTML, with an empty url, a custom title and
                // request code 1001 so the return leads to queryPassword.
                case SETPASS_CODE_SUC:
                    reg_succeed_title_tv.setText("密码设置");
                    Intent intent = new Intent(mContext, KKDJiangXiWebActivity.class);
                    intent.putExtra("url", "");
                    intent.putExtra("data", msg.obj.toString());
                    intent.putExtra("useTitleName", true);
                    intent.putExtra("titleName", "设置交易密码");
                    startActivityForResult(intent,1001);
                    break;
                // A failed password-page request shows the open-account success panel, which also
                // writes all three flags as 1, then shows the error text as a toast.
                case SETPASS_CODE_ELSE:
                    showOpenResult(true);
                    AppUtil.makeToastForCustomer(mContext,(String)msg.obj );
                    break;

            }
        };
    };
    /**
     * Removing pending messages and nulling mHandler means callbacks that arrive later find it
     * null and post nothing; the shared dialog is also cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }
}
