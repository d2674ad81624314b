/*
 * Confirms a completed withdrawal and shows the "amount" extra formatted with thousands separators
 * and two decimals. One button closes this screen together with AccountEverydayActivity through
 * its static mActivity, and the other closes only this screen.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

import java.text.DecimalFormat;

/**
 * 类说明：转出成功页面
 */
public class WithdrawSuccessTipActivity extends BaseActivity {
    private TextView tv_title_step1;
    private double amount;
    /**
     * This pattern drops the leading zero below 1: 0.5 formats as ".50", which initView turns into
     * "0.50", while 1234.5 gives "1,234.50".
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success_tip);
        // A missing extra gives 0, which formats as ".00" and is shown as "0.00".
        amount = getIntent().getDoubleExtra("amount", 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_summary).setOnClickListener(mClickListener);
        findViewById(R.id.tv_toMyEveryday).setOnClickListener(mClickListener);
        tv_title_step1 = (TextView) findViewById(R.id.tv_title_step1);
        String s;
        if (df.format(amount).startsWith(".")) {
            s = "0" + df.format(amount);
        } else {
            s = df.format(amount);
        }
        tv_title_step1.setText("转出金额: " + s + "（元）");
    }

    private OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_summary:
                    // Relies on AccountEverydayActivity.mActivity being set before this screen
                    // opens. Both activities close, and the user lands on whatever screen is
                    // beneath them.
                    AccountEverydayActivity.mActivity.finish();
                    finish();
                    break;
                case R.id.tv_toMyEveryday:
                    finish();
                    break;
            }
        }
    };
}
