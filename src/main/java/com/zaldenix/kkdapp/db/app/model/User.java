/*
 * Single-row record of the current user. insert clears any existing row before saving, so
 * getCurUser reads the only user and delCurUser empties the table. The update methods pass no
 * selection and so change that one row in place. init copies fields from a UserInfo onto an
 * object, which can then be stored with insert.
 */
package com.zaldenix.kkdapp.db.app.model;

import android.content.ContentValues;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldMode;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldType;
import com.zaldenix.kkdapp.db.app.EADBHelper;
import com.zaldenix.kkdapp.db.base.EABaseModel;
import com.zaldenix.kkdapp.db.user.model.UserInfo;

public class User extends EABaseModel {
	private static final String TABLE_NAME = User.class.getSimpleName();
	@EADBField(mode = EADBFieldMode.NotNull, type = EADBFieldType.Text)
	public String customerId;
	@EADBField
	public String deviceId;
	@EADBField(type = EADBFieldType.Text)
	public String token;
	@EADBField
	public String cardId;//用卡包ID
	@EADBField(type = EADBFieldType.Text)
	public String idCard;//身份ID
	@EADBField(type = EADBFieldType.Text)
	public String realName;//用户真实姓名
	@EADBField(type = EADBFieldType.Integer)
	public int isRealNameAuth;//是否实名认证
	@EADBField(type = EADBFieldType.Integer)
	public int isBoundPhone;
	@EADBField(type = EADBFieldType.Integer)
	public int isBoundBankCard;
	@EADBField(type = EADBFieldType.Integer)
	public int signInFlag;
	@EADBField(type = EADBFieldType.Integer)
	public int state = -1;
	@EADBField(type = EADBFieldType.Text)
	public String mobile;
	@EADBField
	public String pwd;//锁屏密码


	public static long insert(User user) {
		User curUser = EADBHelper.getInstance().queryTopOne(User.class, null, null);
		// Clearing first keeps the table to one row, so the null-selection queries and updates
		// below act on the current user.
		if(curUser != null){
			EADBHelper.getInstance().delete(TABLE_NAME, null, null);
		}
		return EADBHelper.getInstance().saveBindId(user);
	}
	public static User getCurUser(){
		return EADBHelper.getInstance().queryTopOne(User.class, null, null);
	}

	public static boolean delCurUser(){
		return EADBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
	}

	/**
	 * The null where clause updates every row, which is the single stored user given how insert
	 * works. The result is true when at least one row changed and false when no user is stored.
	 */
	public static boolean updateCardId(String cardid){
		ContentValues values = new ContentValues();
		values.put("cardid", cardid);
		return EADBHelper.getInstance().update(TABLE_NAME, values, null, null) > 0;
	}
	public static boolean updaterealName(String realName){
		ContentValues values = new ContentValues();
		values.put("realName", realName);
		return EADBHelper.getInstance().update(TABLE_NAME, values, null, null) > 0;
	}

	public static boolean updateIsRealNameAuth(int isRealNameAuth) {
		ContentValues values = new ContentValues();
		values.put("isRealNameAuth", isRealNameAuth);
		return EADBHelper.getInstance().update(TABLE_NAME, values, null, null) > 0;
	}

	/**
	 * 初始化数据
	 */
	public void init(UserInfo userInfo) {
		customerId = userInfo.customerId;
		mobile = userInfo.mobile;
		pwd = userInfo.pwd;
		deviceId = userInfo.deviceId;
		token = userInfo.token;
		cardId=userInfo.cardId;
		state = userInfo.state;
		isRealNameAuth = userInfo.isRealNameAuth;
		idCard = userInfo.idCard;
		realName = userInfo.realName;
		isBoundBankCard = userInfo.isBoundBankCard;
		signInFlag = userInfo.signInFlag;
		isBoundPhone = userInfo.isBoundPhone;
	}
}
