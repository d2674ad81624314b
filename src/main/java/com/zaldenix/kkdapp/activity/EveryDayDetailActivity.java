/*
 * Hosts a CurrentFragment: onCreate inflates the layout first so the current_frame container
 * exists, then commits a transaction replacing its content with a new fragment.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.fragment.CurrentFragment;

public class EveryDayDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evert_day_dteail);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.current_frame, new CurrentFragment());
        tran.commit();
    }
}
