/*
 * Shows the result screen after a tender. initView and getMessage fill the views from Intent
 * extras, then a tender confirmation request is sent for the same poiId, amount and productType.
 * The request's success callback posts the response body to mHandler as a CAMPAIGN_SUCCESS
 * message. The handler parses it as JSON and may open the coin progress dialog. Each exit path
 * sets its own result code before finishing, and onDestroy clears and nulls mHandler so late
 * responses are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToEnjoyTenderSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_invest;
    private RelativeLayout examine;
    private TextView biddeadline,biddeadline_company,expected_return_tv,repayment_tv,startInterest_tv;
    private TextView tenderamount,bidname;
    private RelativeLayout result_title_img;
    private RelativeLayout result_title;
    private LinearLayout main_layout;
    /**
     * Result codes handed to setResult by the exit paths below, so the launching screen can tell
     * which way this screen was left.
     */
    public static final int TOENJOY_RETURN_CODE = 20001;
    public static final int TOENJOY_VIEW_RECORD_CODE = 20002;
    public static final int TOENJOY_CLOSE_RESULT_CODE = 20003;
    public static final int TOENJOY_BACK_CODE = 20004;
    private String poiId;
    private int productType;
    private double tenderAmout;
    private String investText;


    /**
     * The what-value of the Message that carries the confirmation response to mHandler.
     */
    private static final int CAMPAIGN_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tendersucceedresult1);

        // initView must run before getMessage, which writes into the views it looks up. getMessage
        // in turn sets poiId, productType and tenderAmout, which the confirmation request sends.
        initView();
        setListener();
        getMessage();
        tenderAffirmCampaign();

    }

    public void initView() {

        tv_invest = (TextView) findViewById(R.id.tv_invest);

        examine = (RelativeLayout) findViewById(R.id.examine);
        result_title_img = (RelativeLayout) findViewById(R.id.result_title_img);
        bidname = (TextView) findViewById(R.id.bidname);
        tenderamount = (TextView) findViewById(R.id.tenderamount);
        biddeadline = (TextView) findViewById(R.id.biddeadline);
        biddeadline_company = (TextView) findViewById(R.id.biddeadline_company);
        expected_return_tv = (TextView) findViewById(R.id.expected_return_tv);
        repayment_tv = (TextView) findViewById(R.id.repayment_tv);
        startInterest_tv = (TextView) findViewById(R.id.startInterest_tv);
        result_title = (RelativeLayout) findViewById(R.id.result_title);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        main_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));


        // Only below KitKat, the title bar's height is set to SystemUtils.dip2px(this, 50). The
        // cast assumes result_title sits inside a LinearLayout.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) result_title.getLayoutParams();
            parms.height = SystemUtils.dip2px(this, 50);
            result_title.setLayoutParams(parms);
        }

    }

    public void setListener() {


        examine.setOnClickListener(this);
        result_title_img.setOnClickListener(this);

    }

    public void getMessage() {


        Intent intent = getIntent();

        poiId = intent.getStringExtra("poiId");
        // Missing extras fall back to defaults: productType -1, tenderAmout 0, and further down
        // bidDeadline 0.
        productType = intent.getIntExtra("productType",-1);

        tenderAmout = intent.getDoubleExtra("tenderAmout",0);


        bidname.setText(intent.getStringExtra("bidName"));

        tenderamount.setText(intent.getStringExtra("tenderAmoutStr"));

        int bidDeadline = intent.getIntExtra("bidDeadline", 0);
        // The int is turned into a String first because TextView.setText(int) would treat it as a
        // string resource id.
        biddeadline.setText("" + bidDeadline);

        biddeadline_company.setText(intent.getStringExtra("bidDeadline_company"));


        expected_return_tv.setText(intent.getStringExtra("expected_return"));


        repayment_tv.setText(intent.getStringExtra("repayment"));


        startInterest_tv.setText(intent.getStringExtra("startInterest"));


        investText  = intent.getStringExtra("investText");
        // When the extra is null or empty, tv_invest keeps the text it already has.
        if(!TextUtils.isEmpty(investText)){
            tv_invest.setText(investText);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each exit sets a distinct result code before finish, so the caller's
            // onActivityResult sees which one was taken. This exit also logs an event first.
            case R.id.result_title_img:
                SystemUtils.onEvent("Regular_Result_Back", 1);
                setResult(TOENJOY_RETURN_CODE);
                finish();
                break;


            case R.id.examine:
                setResult(TOENJOY_VIEW_RECORD_CODE);
                finish();
                break;

        }
    }

    /**
     * 确认投资协议
     */
    public void tenderAffirmCampaign(){

        // The amount is sent as a long in hundredths: Math.round(tenderAmout * 100), so 99.99
        // gives 9998.999… which rounds to 9999, and the default 0 gives 0. The body is requested
        // as String.class, which is why the handler rebuilds JSON from toString.
        KkdHttpMagager.getInstance().tenderAffirmCampaign(ToEnjoyTenderSuccessActivity.this, poiId,  Math.round(tenderAmout * 100),productType, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                Message msg = new Message();
                msg.what = CAMPAIGN_SUCCESS;
                msg.obj = responseBody;
                // mHandler is read once into a local, so the null check and the send use the same
                // reference. Once onDestroy has nulled the field, the response is dropped.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }


            @Override
            public void onFailure(int statusCode, String desc) {


            }
        }, String.class);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed by returning true, so the default back handling does not run and
        // BACK_CODE stays the result. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(TOENJOY_BACK_CODE);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the
     * main Looper, where views and dialogs may be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case CAMPAIGN_SUCCESS:
                    try {
                        final String customerIdAndToken = PreferenceUtils.getInstance().getcustomerId(ToEnjoyTenderSuccessActivity.this);
                        customerIdAndToken.split("&");



                        // optBoolean gives false and optString gives "" for missing keys. So a
                        // response without popUp, or with a non-empty mis_succ_image, opens
                        // nothing.
                        JSONObject data = new JSONObject(msg.obj.toString());


                        final boolean popUp = data.optBoolean("popUp");
                        data.optInt("isLuckyFlag");
                        String mis_succ_image = data.optString("mis_succ_image");

                        if (TextUtils.isEmpty(mis_succ_image)) {

                            if (popUp) {



                                // Inside the popUp branch every field is read with a get method.
                                // Any missing or non-numeric key throws JSONException, which is
                                // caught below and skips the dialog entirely.
                                int signInStatus = data.getInt("signInStatus");
                                int signInCionSum = data.getInt("signInCionSum");
                                long signIncouponAmount = data.getLong("signIncouponAmount");
                                int days = data.getInt("days");
                                int inviteCionSum = data.getInt("inviteCionSum");
                                int inviteStatus = data.getInt("inviteStatus");
                                int poiStatus = data.getInt("poiStatus");
                                int poiCionSum = data.getInt("poiCionSum");
                                int poiMoreCionSum = data.getInt("poiMoreCionSum");
                                String inviteStrategyUrl = data.getString("inviteStrategyUrl");
                                int doubleAllSum = data.getInt("doubleAllSum");
                                int customerSeat = data.getInt("customerSeat");
                                int doubleSum = data.getInt("doubleSum");
                                String doubleRate = data.getString("doubleRate");
                                int doubleMisSum = data.getInt("doubleMisSum");
                                String coinMisUrl = data.getString("coinMisUrl");
                                int isRepairSigninStatus = data.getInt("isRepairSigninStatus");

                                happyCoinCompleteProgressDialog(signInStatus, signInCionSum, signIncouponAmount,
                                        days, 3, inviteCionSum, inviteStatus, poiStatus, poiCionSum, poiMoreCionSum,
                                        inviteStrategyUrl, doubleAllSum, customerSeat, doubleSum, doubleRate,
                                        doubleMisSum, coinMisUrl, isRepairSigninStatus);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // removeCallbacksAndMessages(null) drops every pending message, including a queued
            // CAMPAIGN_SUCCESS, so handleMessage never runs after destroy. Nulling the field makes
            // later HTTP callbacks skip sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

}
