/*
 * Lists every quick-entry item from the home data in a grid and holds the sign-in flow. Each
 * resume calls homeQueset, which fetches the home data, caches the whole response as JSON in
 * preferences and posts DATA_OK, and the handler then refills mQuickIn for the grid adapter.
 * SignIn either requests a sign-in, when the stored flag is 0, or opens SignActivity. A successful
 * sign-in posts SIGN_OK, which sets the flag, shows a result dialog, schedules SIGN_CLOSEDIALOG
 * two seconds later and refreshes the home data without a loading dialog.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.QucikInAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Home;
import com.zaldenix.kkdapp.http.entity.HomeData;
import com.zaldenix.kkdapp.http.entity.QuickIn;
import com.zaldenix.kkdapp.http.entity.ReSign;
import com.zaldenix.kkdapp.http.entity.SingInData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickInAllActivity extends BaseActivity {

    private GridView quick_grid;
    private QucikInAdapter adapter;
    private Dialog loadDialog;
    private HomeData mHomeData;
    /**
     * Refilled in place rather than replaced, because this is the list passed to the adapter when
     * it is created.
     */
    private ArrayList<QuickIn>mQuickIn= new ArrayList<QuickIn>();

    private SingInData singInData;
    private Dialog mDialog_signin;
    private static final int SIGN_OK = 5;
    private static final int SIGN_CLOSEDIALOG = 8;
    private static final int DATA_OK = 1;
    /**
     * Once true, homeQueset skips the loading dialog, so the refresh after sign-in runs quietly.
     */
    private boolean isSign; // 是否签到过
    private Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_OK:
                    // Cleared first, so an empty or missing list from the server empties the grid
                    // when an adapter already exists.
                    mQuickIn.clear();
                    if(mHomeData.getQuickIn()!=null && mHomeData.getQuickIn().size()>0){
                        for (int g=0; g<mHomeData.getQuickIn().size(); g++){
                            mQuickIn.add(mHomeData.getQuickIn().get(g));
                        }
                        // The adapter is created on the first non-empty data and only notified on
                        // later refreshes.
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter = new QucikInAdapter(QuickInAllActivity.this,mQuickIn);
                            quick_grid.setAdapter(adapter);
                        }

                    }else if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case SIGN_OK: // 查询签到成功之后
                    singInData.getAddHappyCurrency();
                    // Sets the flag to 1, so later SignIn calls open SignActivity instead of
                    // signing in again.
                    PreferenceUtils.getInstance().setSignInFlag(QuickInAllActivity.this, 1);
                    singInData.getPopUp(); // 是否弹框判断
                    singInData.getSignInStatus(); // 前往or已经
                    singInData.getSignInCionSum(); // 基础福利
                    singInData.getSignIncouponAmount();
                    singInData.getDays();
                    singInData.getInviteCionSum();
                    singInData.getInviteStatus();
                    singInData.getPoiStatus();
                    singInData.getPoiCionSum();
                    singInData.getPoiMoreCionSum();
                    singInData.getInviteStrategyUrl();
                    singInData.getDoubleAllSum();  //本次双倍福利
                    singInData.getCustomerSeat();
                    singInData.getDoubleSum();  //累计获得福利
                    singInData.getDoubleRate(); // 获得双倍积分限制
                    singInData.getDoubleMisSum(); // 可以点击加倍福利控制
                    singInData.getCoinMisUrl();  // 积分任务路径
                    singInData.getIsRepairSigninStatus();  //补签状态

                    // The repair-sign status and its date list are passed to the result dialog.
                    ReSign reSign = singInData.getReSign();
                    int reSignStatus = reSign.getReSignStatus();

                    List<String> reSignDataList = reSign.getDataList();

                    mDialog_signin = DialogUtils.signInSuccessDialog4(QuickInAllActivity.this, singInData.getSignInDays(),singInData.getSumnum(),singInData.getSummaryFooter(),"",
                            singInData.getCouponDesc(),singInData.getCouponAmount(),reSignStatus,reSignDataList, new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View view) {
                                    switch (view.getId()) {

                                        // The repair button only closes the dialog.
                                        case R.id.retroactive_bt: // 补签
                                            if (singInData != null) {
                                                mDialog_signin.cancel();
                                                mDialog_signin = null;
                                            }
                                            break;
                                    }
                                }
                            });
                    // Closes the dialog after 2000 ms and shows the success toast then.
                    mHandle.sendEmptyMessageDelayed(SIGN_CLOSEDIALOG, 2000);

                    isSign = true;

                    homeQueset(); // 更新主页资产状态

                    break;

                case SIGN_CLOSEDIALOG:

                    // The dialog may already be gone if the repair button closed it.
                    if (mDialog_signin != null) {
                        mDialog_signin.cancel();
                        mDialog_signin = null;
                    }
                    showToast(QuickInAllActivity.this, "签到成功");
                    break;

            }
        }
    };
    /**
     * Routes the message to AppUtil's customer toast with the given activity.
     */
    public void showToast(Activity acitivity, String hintLanguage){
        AppUtil.makeToastForCustomer(acitivity, hintLanguage);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeQueset(); // 刷新数据
    }

    public void homeQueset(){
        // Cancels any open loading dialog before creating a new one, so repeated resumes do not
        // stack dialogs.
        if(!isSign){
            if(loadDialog!=null){
                loadDialog.cancel();
                loadDialog=null;
            }
            loadDialog = DialogUtils.toLoadDialog(QuickInAllActivity.this,"加载中...");
        }

        KkdHttpMagager.getInstance().getHomeManager(this,"", Home.class,new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                if(loadDialog!=null){
                    loadDialog.cancel();
                    loadDialog=null;
                }
                try {
                    // Any exception here, such as a failed cast or null body, is only printed and
                    // leaves the grid as it was.
                    Home home = (Home) res;
                    mHomeData = home.getData();
                    PreferenceUtils.getInstance().setHomeData(QuickInAllActivity.this, new Gson().toJson(home));

                    // mHandle is null after onDestroy, so late responses are dropped.
                    if (mHandle != null) {
                        mHandle.sendEmptyMessage(DATA_OK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                if(loadDialog!=null){
                    loadDialog.cancel();
                    loadDialog=null;
                }
                // The server's failure description is shown as it is.
                showToast(responseBody);
            }

        });
    }
    private void initView() {
        setContentView(R.layout.activty_quickin);
        findViewById(R.id.back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        quick_grid= (GridView) findViewById(R.id.qucikin_grid);
    }
    /**
     * A flag of 0 sends the sign-in request, whose failure is silently ignored; any other value
     * opens SignActivity with isRepairSign true only when isrepair is exactly "补签".
     */
    public void SignIn(String isrepair) {
        if (PreferenceUtils.getInstance().getSignInFlag(this) == 0){
            KkdHttpMagager.getInstance().getSignManager(this, SingInData.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    singInData = (SingInData) responseBody;

                    if (mHandle != null) {
                        mHandle.sendEmptyMessage(SIGN_OK);
                    }
                }
                @Override
                public void onFailure(int statusCode, String desc) {
                }
            });
        }else {// 跳转签到补签页面

            SystemUtils.onEvent("Account_UnCheckIN", 1);

            Intent intent = new Intent(QuickInAllActivity.this, SignActivity.class);
            if(isrepair.equals("补签")){
                intent.putExtra("isRepairSign", true);
            }else {
                intent.putExtra("isRepairSign", false);
            }
            startActivity(intent);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages, including a pending SIGN_CLOSEDIALOG, keeps the handler from
        // running after the screen is destroyed.
        if(mHandle!=null){
            mHandle.removeCallbacksAndMessages(null);
            mHandle=null;
        }
        if(loadDialog!=null){
            loadDialog.cancel();
            loadDialog=null;
        }
        if(mDialog_signin!=null){
            mDialog_signin.cancel();
            mDialog_signin=null;
        }
    }
}
