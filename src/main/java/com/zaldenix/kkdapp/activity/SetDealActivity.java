/*
 * Screen for setting a trade password. The button is enabled only while both fields are non-empty,
 * and each watcher keeps SUBMIT in step with that state. A click passes only when SUBMIT and
 * LOGOINFLAG are both true; it then blocks further clicks for 2 seconds, checks withdraw_ps with
 * userstringFilter, and sends both field values. On success the screen closes, and when setFlag is
 * 1 it first opens WithdrawActivity; on failure the server text is shown as a toast.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;

/**
 * 设置交易密码界面
 */
public class SetDealActivity extends BaseActivity implements View.OnClickListener {
    private EditText setdeal_ed;
    private Button set_deal_bt;
    private RelativeLayout set_deal_img;
    private Dialog loaDialog;
    /**
     * Read from the "setFlag" extra, defaulting to -1 when absent; only the value 1 leads on to
     * WithdrawActivity.
     */
    private int setFlag;
    /**
     * Mirrors the button's enabled state, so onClick checks this flag rather than the button.
     */
    private boolean SUBMIT = false;
    private EditText withdraw_ps;
    /**
     * Double-click guard: cleared on a click and set back to true by a runnable on handler 2000 ms
     * later.
     */
    private boolean LOGOINFLAG = true;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_deal);
        getMessage();
        inintView();
        setListener();

    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps a loading dialog from staying attached to a
        // finished activity's window.
        if (loaDialog != null) {
            loaDialog.cancel();
            loaDialog = null;
        }
        super.onDestroy();
    }

    public void inintView() {
        withdraw_ps = (EditText) findViewById(R.id.withdraw_ps);
        setdeal_ed = (EditText) findViewById(R.id.setdeal_ed);
        set_deal_bt = (Button) findViewById(R.id.set_deal_bt);
        set_deal_img = (RelativeLayout) findViewById(R.id.set_deal_img);

    }

    public void getMessage() {
        setFlag = getIntent().getIntExtra("setFlag", -1);
    }

    public void setListener() {
        set_deal_bt.setOnClickListener(this);
        set_deal_img.setOnClickListener(this);
        withdraw_ps.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Both watchers run this same check, because either field changing can complete or
                // empty the pair. For example, text in withdraw_ps with an empty setdeal_ed keeps
                // the button disabled.
                if (!"".equals(withdraw_ps.getText().toString())
                        && !"".equals(setdeal_ed.getText().toString())) {
                    set_deal_bt.setEnabled(true);
                    SUBMIT = true;
                } else {
                    set_deal_bt.setEnabled(false);
                    SUBMIT = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setdeal_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!"".equals(withdraw_ps.getText().toString())
                        && !"".equals(setdeal_ed.getText().toString())) {
                    set_deal_bt.setEnabled(true);
                    SUBMIT = true;
                } else {
                    set_deal_bt.setEnabled(false);
                    SUBMIT = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_deal_img:
                finish();
                break;
            case R.id.set_deal_bt:
                if (SUBMIT && LOGOINFLAG) {
                    // The guard is armed before validation, so a rejected password still blocks
                    // the button for 2 seconds.
                    LOGOINFLAG = false;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            LOGOINFLAG = true;
                        }
                    }, 2000);
                    // Only withdraw_ps is filtered; setdeal_ed is sent as typed.
                    if (userstringFilter(withdraw_ps.getText().toString())) {
                        setPayPassword();
                    } else {
                        showToast(R.string.withdrawpassword_on);
                    }

                }
                break;
        }
    }

    /**
     * 设置交易密码
     */
    public void setPayPassword() {
        // Any earlier loading dialog is cancelled before a new one is made, so at most one is
        // referenced at a time.
        if (loaDialog != null) {
            loaDialog.cancel();
            loaDialog = null;
        }
        loaDialog = DialogUtils.toLoadDialog(SetDealActivity.this, "努力加载中....");
        KkdHttpMagager.getInstance().getSetDealManager(this, withdraw_ps.getText().toString(), setdeal_ed.getText().toString(), String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    // Any value other than 1, including the default -1, just closes this screen.
                    if (setFlag == 1) {
                        startActivity(new Intent(SetDealActivity.this, WithdrawActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed after finish() is called; the activity is not torn down
                // yet, and onDestroy cancels it again through its null check.
                if (loaDialog != null) {
                    loaDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                showToast(desc);
                if (loaDialog != null) {
                    loaDialog.dismiss();
                }
            }
        });
    }

}
