/*
 * Informational screen that inflates its layout and closes when either the top area or the close
 * view is tapped. The close view uses OnSingleClickListener, while the top area uses a plain click
 * listener.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

public class WhatIsAPiggyBankActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_is_apiggy_bank);
        initView();
    }

    public void initView(){
        RelativeLayout top_img = (RelativeLayout) findViewById(R.id.top_img);
        top_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }
}
