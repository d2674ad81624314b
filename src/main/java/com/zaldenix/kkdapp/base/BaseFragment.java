package com.zaldenix.kkdapp.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaldenix.kkdapp.utils.AppUtil;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

	/** Shows msg in the app's toast. */
	public void showToast(Context context, String msg) {
		AppUtil.makeToastForCustomer(context, msg);
	}
}
