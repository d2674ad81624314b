/*
 * Shows the activity_predict layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;

/**
 * 快投资预测界面
 *
 */
public class PredictActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predict);

    }
}
