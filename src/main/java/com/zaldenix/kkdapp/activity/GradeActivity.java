/*
 * Only inflates the activity_grade layout and adds no listeners, state or data loading of its own.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;

public class GradeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
    }
}
