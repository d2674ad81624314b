/*
 * Shows the result of a confirmed creditor-rights subscription, then asks the server for a
 * follow-up campaign. onCreate binds the views, wires the clicks and fills the views from the
 * launching Intent's extras: a Gson-parsed BondTransferParData plus plain strings. It then calls
 * tenderAffirmCampaign. The HTTP callback posts the response to mHandler, which may show a lottery
 * row with a particle burst, a sign-in progress dialog or a reward dialog. Each finish call here
 * comes after a setResult code, and onDestroy cancels the dialog and clears the handler.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.BondTransferParData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.particle2.ParticleSystem;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权认购确认成功页面
 */
public class CreditorIsRightsTenderAffirmSuccessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message.what value that routes the campaign response from the HTTP callback into mHandler.
     */
    private static final int CAMPAIGN_SUCCESS = 1;
    /**
     * Result codes given to setResult so the starting activity can tell which exit was taken.
     */
    public static final int CLOSE_CODE = 101;          //关闭
    public static final int CONTINUE_TO_BUY = 102;
    public static final int TOENJOY_CLOSE_RESULT_CODE = 20003;          //关闭

    private RelativeLayout result_title_img;                 //返回箭头
    private TextView bidname;
    private TextView startInterest_tv;                      //起息时间
    private TextView repaymentDate_tv;
    private TextView buyamount_tv;
    private TextView buynumber_tv;
    private TextView expected_return_tv1;
    private TextView expected_return_tv2;
    private TextView expected_return_tv3;
    private TextView expected_return_tv4;
    private TextView repayment_tv;
    private TextView method_tv;
    private TextView see_bt;                                     //查看详情
    private Button examine;                                       //继续购买
    /**
     * Subscription detail parsed from the "json" extra in getMessage; if that extra is missing,
     * Gson returns null and the later getTitle call throws.
     */
    private BondTransferParData data;
    /**
     * Reward dialog shown when the campaign response carries mis_succ_image; kept so it can be
     * replaced, cancelled from its own button and cancelled in onDestroy.
     */
    private Dialog dialog_finishShoutou;
    /**
     * Raw amount string from the Intent; shown as-is and also converted to fen in
     * tenderAffirmCampaign.
     */
    private String buyAmount;
    private LinearLayout main_layout;
    private RelativeLayout draw_lottery_rl;
    /**
     * Lottery page address built in mHandler with customerId and token appended; it stays null
     * until a response has isLuckyFlag 1.
     */
    private String url;
    private String poiId;
    private int productType;

    /**
     * Created with the no-arg constructor during activity construction, so it runs on the main
     * thread and may touch views; it also delays the particle animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CAMPAIGN_SUCCESS:
                    try {
                        final String customerIdAndToken = PreferenceUtils.getInstance().getcustomerId(CreditorIsRightsTenderAffirmSuccessActivity.this);
                        // The stored value is split on "&": index 0 is sent as token and index 1
                        // as customerId. A value without "&" throws
                        // ArrayIndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        final String[] cat = customerIdAndToken.split("&");
                        String reponString=msg.obj.toString();

                        // optBoolean, optInt and optString return false, 0 and an empty string for
                        // missing keys, so these reads never abort parsing; the get* calls below
                        // throw JSONException instead.
                        JSONObject data=new JSONObject(reponString);
                        boolean popUp=data.optBoolean("popUp");
                        //判断是否抽奖
                        int isLuckyFlag=data.optInt("isLuckyFlag");
                        String mis_succ_image=data.optString("mis_succ_image");
                        // Only isLuckyFlag equal to 1 reveals the lottery row; luckyUrl is then
                        // required, and if it is absent the code throws before the row is shown.
                        if (isLuckyFlag==1){
                            String luckyUrl=data.getString("luckyUrl");
                            url=luckyUrl+"&customerId="+cat[1]+"&token="+cat[0]+"&channel=Android";
                            draw_lottery_rl.setVisibility(View.VISIBLE);
                            main_layout.setBackgroundColor(Color.parseColor("#f0eef3"));
                            // The burst is posted 1000 ms later through this same handler, so
                            // removeCallbacksAndMessages in onDestroy also cancels it if the page
                            // closes first.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ParticleSystem particleSystem = new ParticleSystem(CreditorIsRightsTenderAffirmSuccessActivity.this,100,R.drawable.sign,800);
                                    particleSystem.setContext(CreditorIsRightsTenderAffirmSuccessActivity.this);
                                    // Emits one burst anchored at shake_icon, with particle speeds
                                    // between 0.025 and 0.045.
                                    particleSystem.setSpeedRange(0.025f,0.045f).oneShot(findViewById(R.id.shake_icon), 50);
                                }
                            },1000);
                        }
                        // The popUp branch runs only when mis_succ_image is empty; the lottery
                        // setup above is decided independently of both branches.
                        if (TextUtils.isEmpty(mis_succ_image)){
                            if (popUp){
                                // Every field below is read with a get* call, so one missing key
                                // throws JSONException and no progress dialog is opened.
                                int signInStatus=data.getInt("signInStatus");
                                int signInCionSum=data.getInt("signInCionSum");
                                long signIncouponAmount=data.getLong("signIncouponAmount");
                                int days=data.getInt("days");
                                int inviteCionSum=data.getInt("inviteCionSum");
                                int inviteStatus=data.getInt("inviteStatus");
                                int poiStatus=data.getInt("poiStatus");
                                int poiCionSum=data.getInt("poiCionSum");
                                int poiMoreCionSum=data.getInt("poiMoreCionSum");
                                String inviteStrategyUrl=data.getString("inviteStrategyUrl");
                                int doubleAllSum=data.getInt("doubleAllSum");
                                int customerSeat=data.getInt("customerSeat");
                                int doubleSum=data.getInt("doubleSum");
                                String doubleRate=data.getString("doubleRate");
                                int doubleMisSum=data.getInt("doubleMisSum");
                                String coinMisUrl=data.getString("coinMisUrl");
                                int isRepairSigninStatus=data.getInt("isRepairSigninStatus");

                                happyCoinCompleteProgressDialog(signInStatus,signInCionSum,signIncouponAmount,days,3,inviteCionSum,inviteStatus,poiStatus,poiCionSum,poiMoreCionSum,inviteStrategyUrl,doubleAllSum,customerSeat,doubleSum,doubleRate,doubleMisSum,coinMisUrl,isRepairSigninStatus);
                            }
                        }else {
                            // Cancels any earlier reward dialog so a second response does not
                            // leave two dialogs stacked.
                            if (dialog_finishShoutou != null) {
                                dialog_finishShoutou.cancel();
                                dialog_finishShoutou = null;
                            }
                            // optString yields an empty string when the key is absent; the
                            // dialog's button then only closes the dialog.
                            final String moneyTreeUrl=data.optString("moneyTreeUrl");
                            dialog_finishShoutou =DialogUtils.finishXinshouShoutouDialog(CreditorIsRightsTenderAffirmSuccessActivity.this,mis_succ_image, new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    if (dialog_finishShoutou != null) {
                                        dialog_finishShoutou.cancel();
                                    }
                                    if (!TextUtils.isEmpty(moneyTreeUrl)) {
                                        Intent intent = new Intent(
                                                CreditorIsRightsTenderAffirmSuccessActivity.this, KKDWebActivity.class);
                                        // Uses the same token and customerId suffix as the lottery
                                        // address, appended with "&" directly after moneyTreeUrl.
                                        intent.putExtra("url", moneyTreeUrl + "&customerId=" + cat[1] + "&token=" + cat[0]+"&channel=Android");
                                        startActivity(intent);
                                    }
                                }
                            });
                            dialog_finishShoutou.show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_is_rights_tender_affirm_success);
        // initView must run first because setListener and getMessage use the bound views;
        // tenderAffirmCampaign needs buyAmount, poiId and productType, which getMessage stores.
        initView();
        setListener();
        getMessage();
        tenderAffirmCampaign();
    }

    public void initView() {
        result_title_img = (RelativeLayout) findViewById(R.id.result_title_img);
        bidname = (TextView) findViewById(R.id.bidname);
        startInterest_tv=(TextView) findViewById(R.id.startInterest_tv);
        repaymentDate_tv=(TextView)findViewById(R.id.repaymentDate_tv);
        buyamount_tv=(TextView)findViewById(R.id.buyamount_tv);
        buynumber_tv=(TextView) findViewById(R.id.buynumber_tv);
        expected_return_tv1=(TextView)findViewById(R.id.expected_return_tv1);
        expected_return_tv2=(TextView)findViewById(R.id.expected_return_tv2);
        expected_return_tv3=(TextView)findViewById(R.id.expected_return_tv3);
        expected_return_tv4=(TextView)findViewById(R.id.expected_return_tv4);
        repayment_tv=(TextView) findViewById(R.id.repayment_tv);
        see_bt = (TextView) findViewById(R.id.see_bt);
        examine = (Button) findViewById(R.id.examine);
        method_tv = (TextView) findViewById(R.id.method_tv);
        main_layout= (LinearLayout) findViewById(R.id.main_layout);
        // Starts white; mHandler switches it to grey only when the lottery row is shown.
        main_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        draw_lottery_rl= (RelativeLayout) findViewById(R.id.draw_lottery_rl);
    }

    public void setListener() {
        result_title_img.setOnClickListener(this);
        see_bt.setOnClickListener(this);
        examine.setOnClickListener(this);
        draw_lottery_rl.setOnClickListener(this);
    }

    public void getMessage(){
        Intent intent=getIntent();
        String json=intent.getStringExtra("json");

        Gson gson =new Gson();
        // The anonymous TypeToken subclass supplies the target type to Gson; this is equivalent to
        // passing BondTransferParData.class for this non-generic class.
        data=gson.fromJson(json,new TypeToken<BondTransferParData>(){}.getType());

        String repaymentType=intent.getStringExtra("repaymentType");
        String nextCollectDate=intent.getStringExtra("nextCollectDate");
        buyAmount=intent.getStringExtra("buyAmount");
        String buynumber=intent.getStringExtra("buynumber");
        String estimate=intent.getStringExtra("estimate");
        String startInterest=intent.getStringExtra("startInterest");
        poiId=intent.getStringExtra("poiId");
        // Defaults to -1 when the extra is missing and is passed unchanged to the campaign
        // request.
        productType=intent.getIntExtra("productType",-1);


        bidname.setText(data.getTitle());
        buyamount_tv.setText(buyAmount);
        buynumber_tv.setText(buynumber);

        // The remaining term is spread over four views as number/unit pairs. For example, 3 and 15
        // give "3 个月 15 天", 0 and 20 give "20 天", and 6 and 0 give "6 个月". If both values are 0,
        // the second branch runs and shows "0 天".
        int leftTermMont=data.getLeftTermMonthDesc();
        int leftTermDayDesc=data.getLeftTermDayDesc();

        if (leftTermMont!=0&&leftTermDayDesc!=0) {
            expected_return_tv1.setText(""+leftTermMont);
            expected_return_tv2.setText("个月");
            expected_return_tv3.setText(""+leftTermDayDesc);
            expected_return_tv4.setText("天");
        }else if (leftTermMont==0) {
            expected_return_tv1.setText("" + leftTermDayDesc);
            expected_return_tv2.setText("天");
            expected_return_tv3.setText("");
            expected_return_tv4.setText("");
        }else if (leftTermDayDesc==0) {
            expected_return_tv1.setText("" + leftTermMont);
            expected_return_tv2.setText("个月");
            expected_return_tv3.setText("");
            expected_return_tv4.setText("");
        }else if (leftTermMont==0&&leftTermDayDesc==0) {
            expected_return_tv1.setText("" + leftTermMont);
            expected_return_tv2.setText("个月");
            expected_return_tv3.setText(""+leftTermDayDesc);
            expected_return_tv4.setText("天");
        }
        // String concatenation turns a missing estimate extra into "null元".
        repayment_tv.setText(estimate + "元");
        method_tv.setText(repaymentType);
        repaymentDate_tv.setText(nextCollectDate);
        startInterest_tv.setText(startInterest);
    }


    @Override
    public void onClick(View v) {
        // Each exit sets a result code before finish so the caller can react: close, continue
        // buying, or leaving for the lottery.
        switch (v.getId()) {
            case R.id.result_title_img:
                setResult(CreditorIsRightsTenderAffirmSuccessActivity.CLOSE_CODE);
                finish();
                break;
            case R.id.examine:
                setResult(CreditorIsRightsTenderAffirmSuccessActivity.CONTINUE_TO_BUY);
                finish();
                break;
            case R.id.see_bt:
                // Opens the debt list and returns CLOSE_CODE, so the caller handles it like a
                // plain close.
                Intent intent=new Intent(this,MyRegularDebtActivity.class);
                startActivity(intent);
                setResult(CreditorIsRightsTenderAffirmSuccessActivity.CLOSE_CODE);
                finish();
                break;
            case R.id.draw_lottery_rl:
                // Does nothing while url is empty, that is, until a response with isLuckyFlag 1
                // has been handled.
                if (!TextUtils.isEmpty(url)){
                    SystemUtils.onEvent("Regular_Result_GotoLotteryn",1);
                    Intent intent1=new Intent(this,KKDWebActivity.class);
                    intent1.putExtra("url",url);
                    startActivity(intent1);
                    // TOENJOY_CLOSE_RESULT_CODE is returned only on this path, after the lottery
                    // page has been started.
                    setResult(TOENJOY_CLOSE_RESULT_CODE);
                    finish();
                }
                break;
        }
    }

    public void tenderAffirmCampaign() {
        final String customerIdAndToken = PreferenceUtils.getInstance().getcustomerId(CreditorIsRightsTenderAffirmSuccessActivity.this);
        final String[] cat = customerIdAndToken.split("&");
        // buyAmount must be a decimal yuan string; it is converted to whole fen, rounded to the
        // nearest fen, e.g. "100.5" becomes 10050. A null or non-numeric value throws
        // here.
        long amount=Math.round(Double.parseDouble(buyAmount)*100);
        // The body is requested as String.class and forwarded unchanged to mHandler, which parses
        // it with JSONObject.
        KkdHttpMagager.getInstance().tenderAffirmCampaign(CreditorIsRightsTenderAffirmSuccessActivity.this, poiId, amount, productType, new HttpCallBack() {
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = new Message();
                msg.what = CAMPAIGN_SUCCESS;
                msg.obj = responseBody;
                // mHandler is null after onDestroy, so a response arriving after the page has gone
                // is dropped instead of touching dead views.
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

            public void onFailure(int statusCode, String desc) {
            }
        },String.class);
    }

    /**
     * The back key takes the same path as the back arrow and returns CLOSE_CODE; other keys keep
     * the default handling.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                setResult(CreditorIsRightsTenderAffirmSuccessActivity.CLOSE_CODE);
                finish();
                result =true;
                break ;
            default :
                result = super.onKeyDown(keyCode, event);
                break ;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the dialog from outliving the activity's window.
        if (dialog_finishShoutou != null) {
            dialog_finishShoutou.cancel();
            dialog_finishShoutou = null;
        }
        if (mHandler != null) {
            // A null token removes every pending message and the delayed particle Runnable;
            // setting the field to null makes late HTTP callbacks skip sendMessage.
            mHandler.removeCallbacksAndMessages(null);
            mHandler =null;
        }
    }
}
