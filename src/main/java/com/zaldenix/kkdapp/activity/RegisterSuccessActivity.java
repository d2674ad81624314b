/*
 * Confirmation screen after registration with two exits: close it, or continue to one of two
 * tender screens chosen by a stored preference.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

public class RegisterSuccessActivity extends BaseActivity
{
    /**
     * Intent extra key, set to true when a tender screen is opened from here.
     */
    public static final String RegisterSuccessFlag = "RegisterSuccessFlag";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registersuccess);
        findViewById(R.id.finish).setOnClickListener(mOnSingleClickListener);
        findViewById(R.id.tofortenderactivity).setOnClickListener(mOnSingleClickListener);
    }
    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener()
    {
        
        @Override
        public void onSingleClick(View v)
        {
            switch (v.getId())
            {
            case R.id.finish:
                finish();
                break;
            case R.id.tofortenderactivity:
                Intent intent_toForTender;
                // A getGoOpenAccount value of exactly 1 selects ForTenderNewActivity; any other
                // value falls back to ForTenderActivity.
                if(PreferenceUtils.getInstance().getGoOpenAccount(RegisterSuccessActivity.this) == 1)
                {
                    intent_toForTender = new Intent(RegisterSuccessActivity.this, ForTenderNewActivity.class);
                }
                else
                {
                    intent_toForTender = new Intent(RegisterSuccessActivity.this, ForTenderActivity.class);
                }
                intent_toForTender.putExtra(RegisterSuccessFlag, true);
                startActivity(intent_toForTender);
                // Finishing here keeps the success screen out of the back stack.
                finish();
                break;
            default:
                break;
            }
        }
    };
    
}
