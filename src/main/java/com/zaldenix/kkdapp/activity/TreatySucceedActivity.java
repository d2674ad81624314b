/*
 * Shows the tender success result with an optional coin count and a banner image. onCreate fills
 * the views from Intent extras, then fires three requests: tender confirmation, the banner, and
 * treaty-success data for poiId. The confirmation and banner callbacks post Messages to mHandler.
 * On the main thread it may change the background and open the coin progress dialog, or show or
 * hide the banner and keep its title and link for the banner click. Exit paths set distinct result
 * codes before finishing, and onDestroy clears and nulls mHandler; the posting callbacks check it
 * for null first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.TreatySucceedBanner;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatySucceedActivity extends BaseActivity implements View.OnClickListener {

    private TextView biddeadline_company;
private RelativeLayout result_title_img;

    private LinearLayout linear_icon,main_layout;
    private ImageView iamgeview_treaty;
    private TextView hint_tv,title_tv,iconnumber_text,bidname, tenderamount,expected_return_tv,tv_invest,
            repayment_tv,startInterest_tv,expectedInterest_tv;
    private RelativeLayout continue_bt,examine,result_title;
    /**
     * Banner title, image URL and link URL, assigned only while handling BANNER_OK; until then
     * they hold null.
     */
    private String bannerurl,bannerputurl,title;
    /**
     * Assigned on the HTTP callback in tenderBanner and read later by handleMessage for BANNER_OK.
     */
    private TreatySucceedBanner banner;


    private int inconumber;
    private String poiId;
    private int productType;
    private double tenderAmout;
    private String investText;
    private boolean iconboolean;

    /**
     * CAMPAIGN_SUCCESS, BANNER_OK and BANNER_NO are the what-values mHandler switches on, so they
     * must differ from one another.
     */
    private static final int CAMPAIGN_SUCCESS = 1;




    /**
     * BANNER_OK and BANNER_NO are Message what-values, not results. The remaining constants here
     * are result codes passed to setResult.
     */
    public static final int BANNER_OK = 20000;
    public static final int BANNER_NO = 20001;
    public static final int CLOSE_RESULT_CODE = 10001;
    public static final int CONTINUE_CODE = 10002;
    public static final int VIEW_RECORD_CODE = 10003;
    public static final int RETURN_CODE = 10004;
    public static final int BACK_CODE = 10005;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tendersucceedresult);

        // Views are looked up before getMessage writes into them. getMessage sets poiId,
        // tenderAmout and productType before the requests read them.
        initView();
        setListener();
        getMessage();
        tenderAffirmCampaign();
        tenderBanner();
        tendersucceed();

    }

    public void initView() {
        tv_invest = (TextView) findViewById(R.id.tv_invest);
        linear_icon = (LinearLayout) findViewById(R.id.linear_icon);
        iamgeview_treaty = (ImageView) findViewById(R.id.iamgeview_treaty);
        iconnumber_text = (TextView) findViewById(R.id.iconnumber_text);

        hint_tv = (TextView) findViewById(R.id.hint_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);

        continue_bt = (RelativeLayout) findViewById(R.id.continue_bt);
        // Clears any padding on the continue button; the title image is then forced visible.
        continue_bt.setPadding(0,0,0,0);
        examine = (RelativeLayout) findViewById(R.id.examine);
        result_title_img = (RelativeLayout) findViewById(R.id.result_title_img);
        result_title_img.setVisibility(View.VISIBLE);
        bidname = (TextView) findViewById(R.id.bidname);
        tenderamount = (TextView) findViewById(R.id.tenderamount);
        biddeadline_company = (TextView) findViewById(R.id.biddeadline_company);
        expected_return_tv = (TextView) findViewById(R.id.expected_return_tv);
        repayment_tv = (TextView) findViewById(R.id.repayment_tv);
        startInterest_tv = (TextView) findViewById(R.id.startInterest_tv);

        result_title = (RelativeLayout) findViewById(R.id.result_title);

        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        main_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        expectedInterest_tv = (TextView) findViewById(R.id.expectedInterest_tv);


        // Only below KitKat, the title bar's height is set to SystemUtils.dip2px(this, 50). The
        // cast assumes result_title sits inside a LinearLayout.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams parms=(LinearLayout.LayoutParams)result_title.getLayoutParams();
            parms.height= SystemUtils.dip2px(this,50);
            result_title.setLayoutParams(parms);
        }

    }

    public void setListener() {

        iamgeview_treaty.setOnClickListener(this);
        continue_bt.setOnClickListener(this);
        examine.setOnClickListener(this);
        result_title_img.setOnClickListener(this);
    }

    public void getMessage() {


        Intent intent = getIntent();
        // Defaults when extras are missing: iconboolean false hides linear_icon, inconumber 0
        // shows "0个", productType is -1 and tenderAmout is 0.
        iconboolean = intent.getBooleanExtra("iconboolean",false);
        inconumber = intent.getIntExtra("inconumber",0);
        poiId = intent.getStringExtra("poiId");
        productType = intent.getIntExtra("productType",-1);
        tenderAmout = intent.getDoubleExtra("tenderAmout",0);


        // This local title is shown in both hint_tv and title_tv. It is separate from the title
        // field, which the banner handler fills for the web page.
        String title = intent.getStringExtra("title");
        hint_tv.setText(title);
        title_tv.setText(title);
        // The count is followed by the character 个, so 5 becomes "5个".
        iconnumber_text.setText(inconumber + "个");
        if (iconboolean){
            linear_icon.setVisibility(View.VISIBLE);
        }else{
            linear_icon.setVisibility(View.GONE);
        }
        bidname.setText(intent.getStringExtra("bidName"));

        tenderamount.setText(intent.getStringExtra("tenderAmoutStr"));

        int bidPeriodAdd = intent.getIntExtra("bidPeriodAdd", 0);
        int bidDeadline = intent.getIntExtra("bidDeadline", 0);
        String bidDeadline_company = intent.getStringExtra("bidDeadline_company");
        // These three period views are looked up locally; only this method uses them.
        TextView biddeadline = (TextView)findViewById(R.id.biddeadline);
        TextView biddeadline_company1 = (TextView)findViewById(R.id.biddeadline_company1);
        TextView biddeadline1 = (TextView)findViewById(R.id.biddeadline1);
        // With no extra period only the base deadline shows. Otherwise both parts appear:
        // bidDeadline 3, bidPeriodAdd 1 and company X give "3", "X+" and "1". In both cases
        // biddeadline_company gets "X".
        if (bidPeriodAdd==0){
            biddeadline.setText(bidDeadline+ "");
            biddeadline_company1.setVisibility(View.GONE);
            biddeadline1.setVisibility(View.GONE);
        }else{
            biddeadline_company1.setVisibility(View.VISIBLE);
            biddeadline1.setVisibility(View.VISIBLE);
            biddeadline.setText(bidDeadline+ "");
            biddeadline_company1.setText(bidDeadline_company+"+");
            biddeadline1.setText("" + bidPeriodAdd);
        }
        biddeadline_company.setText(bidDeadline_company);


        expected_return_tv.setText(intent.getStringExtra("expected_return"));


        repayment_tv.setText(intent.getStringExtra("repayment"));


        startInterest_tv.setText(intent.getStringExtra("startInterest"));

        expectedInterest_tv.setText(intent.getStringExtra("expectedInterest"));

        investText  = intent.getStringExtra("investText");
        // When the extra is null or empty, tv_invest keeps the text it already has.
        if(!TextUtils.isEmpty(investText)){
            tv_invest.setText(investText);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Each button exit sets its own result code and finishes. The banner image instead
            // opens KKDWebActivity and keeps this screen open.
            case R.id.result_title_img:
                setResult(RETURN_CODE);
                finish();
                break;

            case R.id.continue_bt:
                setResult(CONTINUE_CODE);
                finish();
                break;
            case R.id.examine:
                setResult(VIEW_RECORD_CODE);
                finish();
                    break;
            case R.id.iamgeview_treaty:
                // title and bannerputurl come from the last BANNER_OK message. When BANNER_NO
                // arrives the image is hidden, so it no longer takes clicks.
                intent = new Intent(this, KKDWebActivity.class);
                intent.putExtra("titleName",title);
                intent.putExtra("url",bannerputurl);
                startActivity(intent);
                break;
        }
    }

    /**
     * 确认投资协议
     */
     public void tenderAffirmCampaign(){
        String customerIdAndToken = PreferenceUtils.getInstance().getcustomerId(TreatySucceedActivity.this);
        customerIdAndToken.split("&");

        // The amount is sent as a long in hundredths: Math.round(tenderAmout * 100), so 250.5
        // gives 25050. The body is requested as String.class, which is why the handler rebuilds
        // JSON from toString.
        KkdHttpMagager.getInstance().tenderAffirmCampaign(TreatySucceedActivity.this, poiId,  Math.round(tenderAmout * 100),productType, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                Message msg = new Message();
                msg.what = CAMPAIGN_SUCCESS;
                msg.obj = responseBody;
                // The response is posted only while mHandler is non-null, that is, before
                // onDestroy has run.
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }


            @Override
            public void onFailure(int statusCode, String desc) {


            }
        }, String.class);
    }

    private void tendersucceed(){
        // Requests data for the same poiId, with String as the response type.
        KkdHttpMagager.getInstance().getTreatySucceed(TreatySucceedActivity.this, poiId,String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {


            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }


  private void tenderBanner(){
    KkdHttpMagager.getInstance().getTreatySucceedBanner(TreatySucceedActivity.this, TreatySucceedBanner.class, new HttpCallBack() {
        @Override
        public void onSuccess(int statusCode, Object responseBody) {
            // The banner response is cast to JSONObject. Its getBanner value is itself a JSON
            // string, and Gson maps that object's bannerInfo string to TreatySucceedBanner.
            JSONObject object = (JSONObject) responseBody;
            try {

                    String stBanner = object.optString("getBanner");
                    // If getBanner is missing, optString returns "" and this constructor throws
                    // JSONException. banner then keeps its previous value, null on first load, so
                    // BANNER_NO follows.
                    JSONObject stBannerobject = new JSONObject(stBanner);
                String bandetail = stBannerobject.optString("bannerInfo");
                banner = new Gson().fromJson(bandetail,TreatySucceedBanner.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // BANNER_OK is posted after the try block only when a banner was parsed, else BANNER_NO.
            // The handler reads the banner field.
            Message msg = new Message();
            msg.what = banner != null ? BANNER_OK : BANNER_NO;
            msg.obj = responseBody;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(int statusCode, String desc) {
            // A failed request hides the banner image the same way an unparsed banner does.
            Message msg = new Message();
            msg.what = BANNER_NO;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }

        }
    });
}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed by returning true, so BACK_CODE stays the result and the default back
        // handling does not run. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(BACK_CODE);
            finish();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }


    /**
     * Built while the activity is constructed on the main thread, so every message here is handled
     * on the main Looper, where views may be changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case CAMPAIGN_SUCCESS:
                    try {


                    JSONObject data = new JSONObject(msg.obj.toString());



                    // optBoolean gives false, optInt 0 and optString "" for missing keys. So a
                    // bare response keeps the white background and opens no dialog.
                    final boolean popUp = data.optBoolean("popUp");
                    final int isLuckyFlag = data.optInt("isLuckyFlag");
                    String mis_succ_image = data.optString("mis_succ_image");

                    // isLuckyFlag 1 replaces the white background set in initView with another
                    // color. This happens before the popUp fields are read, so it stays even if a
                    // later get throws.
                    if (isLuckyFlag==1){
                        main_layout.setBackgroundColor(Color.parseColor("#f0eef3"));

                    }

                    if (TextUtils.isEmpty(mis_succ_image)){
                        if (popUp){

                            // Every popUp field uses a get method. A missing or non-numeric key
                            // throws JSONException, which is caught below and skips the dialog.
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


                case BANNER_OK:


                    // banner is non-null here because BANNER_OK is only posted after a successful
                    // parse. Its title and link are kept for the image click.
                    title = banner.getBanner_title();
                    bannerurl = banner.getBanner_image();
                    bannerputurl = banner.getBanner_link_url();

                    ImageLoader.getInstance().displayImage(bannerurl,iamgeview_treaty);
                     break;
                case BANNER_NO:
                    // GONE also removes the image's space from the layout and stops it from
                    // receiving clicks.
                    iamgeview_treaty.setVisibility(View.GONE);
                    break;


            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // removeCallbacksAndMessages(null) drops every queued message, including pending
            // banner or confirmation results. Nulling the field makes later HTTP callbacks skip
            // posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

}
