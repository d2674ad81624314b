/*
 * Runs a card-binding flow: on start it checks the network, asks the server for an HTML page, and
 * hands that page to KKDJiangXiWebActivity under request code 100. When the web screen reports
 * BIND_SUCCESS, the phone number stored in preferences is sent to queryBindCard while a loading
 * dialog is shown. A successful query stores a bound flag of 1 and moves on to MyBlockActivity,
 * and a failed one swaps the layout through showBind(false). toLoadDialog is the only shared
 * state; queryBindCard creates it, and its callbacks or onDestroy clear it.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.NewOpenAccountData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

public class BindBankCardNewActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;//后退
    private LinearLayout ll_bind;

    private LinearLayout kaihu_succ_linear;
    private Button kaihu_relat_home;//返回首页
    private TextView xiane_desc;
    private Activity activity;

    /**
     * Loading dialog for the bind query, null when none exists; a new query replaces it rather
     * than stacking a second one.
     */
    private Dialog toLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card_new);

        rl_back = (RelativeLayout) findViewById(R.id.back);
        ll_bind = (LinearLayout) findViewById(R.id.ll_bind);
        kaihu_succ_linear = (LinearLayout) findViewById(R.id.kaihu_succ_linear);
        kaihu_relat_home = (Button) findViewById(R.id.kaihu_relat_home);
        xiane_desc = (TextView) findViewById(R.id.xiane_desc);

        // Kept so the anonymous HTTP callbacks can use this activity as their context.
        activity = this;
        // Without a connection the screen shows a toast and finishes, but finish() does not return
        // early, so the listener and layout setup below still run.
        if(AppUtil.isConnect(activity)){
            getHtml();
        }else {
            AppUtil.makeToastForCustomer(activity, "请连接到有效的网络");
            finish();
        }
        rl_back.setOnClickListener(this);
        kaihu_relat_home.setOnClickListener(this);
        xiane_desc.setOnClickListener(this);
        // Starts with the bind section visible and the alternative section hidden.
        showBind(true);
    }

    private void getHtml() {
        KkdHttpMagager.getInstance().bindNewCard(this, "https://act.lender.example/bindSuccess.html", NewOpenAccountData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int status, Object result) {
                NewOpenAccountData openAccountData = (NewOpenAccountData) result;
                // A null result starts nothing and leaves this screen open on the bind section.
                if (openAccountData != null) {
                    Intent gotoWeb = new Intent(activity, KKDJiangXiWebActivity.class);
                    gotoWeb.putExtra("data", openAccountData.getData().getHtml());
                    // Request code 100 is what onActivityResult checks before treating
                    // BIND_SUCCESS as a completed binding.
                    activity.startActivityForResult(gotoWeb, 100);
                }
            }

            @Override
            public void onFailure(int error_no, String error_msg) {
                AppUtil.makeToastForCustomer(activity, error_msg);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BIND_SUCCESS counts only for request 100, while FINISH closes this screen whatever the
        // request code; any other result keeps it open.
        if (requestCode == 100 && resultCode == KKDJiangXiWebActivity.BIND_SUCCESS) {
            queryBindCard();
        } else if (resultCode == KKDJiangXiWebActivity.FINISH) {
            finish();
        }
    }

    private void queryBindCard() {
        // Cancels any earlier dialog first, so a repeated query never leaves an older one showing.
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(this, "处理中…");
        toLoadDialog.show();
        KkdHttpMagager.getInstance().queryBindCard(this, PreferenceUtils.getInstance().getPhone(activity), String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int status, Object result) {
                if (toLoadDialog != null && toLoadDialog.isShowing()) {
                    toLoadDialog.dismiss();
                }
                // Records the card as bound with the value 1 before leaving for MyBlockActivity.
                PreferenceUtils.getInstance().setBoundBankCard(activity, 1);
                finish();
                Intent intent = new Intent(BindBankCardNewActivity.this, MyBlockActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(int error_no, String error_msg) {
                // On failure the screen stays open and flips to the second section, where tapping
                // xiane_desc closes it.
                showBind(false);
                if (toLoadDialog != null && toLoadDialog.isShowing()) {
                    toLoadDialog.dismiss();
                }
            }
        });
    }

    /**
     * true shows only ll_bind; false hides it and shows kaihu_succ_linear and xiane_desc together.
     */
    private void showBind(boolean isShow) {
        if (isShow) {
            ll_bind.setVisibility(View.VISIBLE);
            kaihu_succ_linear.setVisibility(View.GONE);
            xiane_desc.setVisibility(View.GONE);
        } else {
            ll_bind.setVisibility(View.GONE);
            kaihu_succ_linear.setVisibility(View.VISIBLE);
            xiane_desc.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xiane_desc:
                finish();
                break;
            case R.id.kaihu_relat_home:
                Intent intent = new Intent(this, HomeActivity.class);
                // HomeActivity receives 4 under the key toActivity, and this screen then finishes
                // so it does not stay on the back stack.
                intent.putExtra("toActivity", 4);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing if the activity is destroyed mid-query.
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }
}
