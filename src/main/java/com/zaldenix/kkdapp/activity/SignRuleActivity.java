/*
 * Static rules page: it shows the sign-in rules layout, and tapping its title area closes the
 * screen.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;

public class SignRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_rule);
        RelativeLayout title_img = (RelativeLayout) findViewById(R.id.title_img);
        title_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
