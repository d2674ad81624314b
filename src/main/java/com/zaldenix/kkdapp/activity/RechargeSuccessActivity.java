/*
 * Shows the screen after a successful recharge, with three buttons that each close it; two of them
 * first open another screen.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

public class RechargeSuccessActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargesuccess);
        findViewById(R.id.finish).setOnClickListener(mOnSingleClickListener);
        findViewById(R.id.tofortenderactivity).setOnClickListener(mOnSingleClickListener);
        findViewById(R.id.toindexfragment).setOnClickListener(mOnSingleClickListener);
    }
    /**
     * One listener serves all three buttons and tells them apart by view id, so each button id
     * needs its own case here.
     */
    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.finish:
                    finish();
                    break;
                case R.id.tofortenderactivity://去投标
                    startActivity(new Intent(RechargeSuccessActivity.this,SelectedBidActivity.class));
                    // Finishing after the new screen starts keeps this success page out of the
                    // back stack.
                    finish();
                    break;
                case R.id.toindexfragment://去首页投资
                    Intent intent_toForTender =new Intent(RechargeSuccessActivity.this,HomeActivity.class);
                    // The value 3 travels with the intent under the key toActivity for
                    // HomeActivity to read.
                    intent_toForTender.putExtra("toActivity", 3);
                    startActivity(intent_toForTender);
                    finish();
                    break;

            }
        }
    };
}
