/*
 * Shows a static how-to screen whose only behaviour is closing itself from the top back view.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.view.View;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

public class HowToExperienceActivity extends BaseActivity {
	/** 返回键 */
	private View rel_top_back_howToEeperienceGold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_experience);
		rel_top_back_howToEeperienceGold = findViewById(R.id.rel_top_back_howToEeperienceGold);
		// The back view finishes the activity through onSingleClick of an OnSingleClickListener.
		rel_top_back_howToEeperienceGold
				.setOnClickListener(new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						finish();
					}
				});
	}

}
