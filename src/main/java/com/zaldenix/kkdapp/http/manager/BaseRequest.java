/*
 * Builds the common parameters sent with requests: each new instance carries the platform, app
 * version, channel and device id, and callers add their own fields on top.
 */
package com.zaldenix.kkdapp.http.manager;

import com.zaldenix.kkdapp.BaseApplication;
import com.loopj.android.http.RequestParams;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.utils.SystemUtils;

public class BaseRequest extends RequestParams {

	private static final long serialVersionUID = -3932794165394101466L;

	public BaseRequest() {

		super();
		this.add("channel", "Android");
		this.add("version", SystemUtils.getVersionName(BaseApplication.getInstance()));
		this.add("channel_id",  SystemUtils.getChannel(BaseApplication.getInstance()));

		// Customer id and token are added only when a current user exists.
		User mUser = CurUserModel.getCurUser();
		if (mUser != null) {
			this.add("customerId", mUser.customerId);
			this.add("token", mUser.token);
		}

		this.add("deviceId",  SystemUtils.getDeviceId());
	}
}
