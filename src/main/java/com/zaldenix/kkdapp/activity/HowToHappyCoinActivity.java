/*
 * Inflates the activity_how_to_happy_coin layout and closes the screen when the top back area is
 * tapped, passing nothing back to the caller.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.view.View;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

/**
 * 如何获取快乐币界面
 *
 */
public class HowToHappyCoinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_happy_coin);
        findViewById(R.id.rel_top_back_howToHappyCoin).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // finish() pops this screen off the task and returns to the activity below it,
                // with no result set.
                finish();
            }
        });
    }

}
