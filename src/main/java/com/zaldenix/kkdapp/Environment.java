/*
 * Holds the app's fixed page addresses and the server and H5 base paths, and picks among them
 * through getters that test the IS_DEBUG flag. The task, shop and snatch page addresses are built
 * once, at class initialization, by adding fixed paths and query strings to the base that
 * getH5UrlSHS returns. Most base paths are non-final static fields, so callers can reassign them
 * at run time. The three built addresses keep whatever base was in place when the class was
 * initialized.
 */
package com.zaldenix.kkdapp;

public class Environment {

	/**
	 * 修改密码
	 */
	public static final String password_update =
					"https://act.lending-app.example/passwordUpdate.html";

	//	开通江西联合银行成功后第一次拉起调用activity
	public static final String open_jiangxi_success_tag = "_kkd_bind_success_";
	public static final String open_jiangxi_success = "https://act.lending-app.example/bindSuccess.html";

	/**
	 * 开通托管帐户返回后东列
	 */
 public static final String open_account_success = "https://act.lending-app.example/openAccountSuccess.html";
	/**
	 * 投资人授权成功页面
	 */

	   public static final String AUTHOR_URL = "https://act.lending-app.example/investorAuthSuccess.html";

	/**
	 * 解绑银行卡成功后的链接
	 */

	public static final String unbind_card_url = "https://act.lending-app.example/unbindSuccess.html";

		public static final String mobileModifySuccess =
						"https://act.lending-app.example/mobileModifySuccess.html";

	/**
	 * 测试环境的地址
	 */
	public static String SERVERPATH_DEBUG = "http://pretest.lending-app.example/app/";// 总地址
	/**
	 * 正式环境的地址
	 */
	public static String SERVERPATH = "https://www.lending-app.example/app/";// 总地址
	
	/**
	 * 测试环境的地址
	 */
	public static String SHPATH_DEBUG = "http://10.1.1.240:81/";// 上海地址
	/**
	 * 正式环境的地址
	 */
	public static String SHPATH = "https://act.lending-app.example/";// 总地址

	/**
	 * 测试环境H5的地址
	 */
	public static String H5ULR_DEBUG = "http://pretest.lending-app.example/h5/";// h5地址
	/**
	 * 正式环境H5的地址
	 */
	public static String H5ULR = "https://www.lending-app.example/h5/";// h5地址
	
	/**
	 * 测试环境H5的地址
	 */
	public static String H5ULR_MYDEBUG = "https://test.lending-app.example/";// h5地址
	/**
	 * 正式环境H5的地址
	 */
	public static String H5ULR_MY = "http://act.lending-app.example/";// h5地址
	
	/**
	 * 上海环境地址
	 */
	public static String SERVERPATH_SH = "http://act.lending-app.example/";// 总地址
	public static String SERVERPATH_DEBUG_SH = "http://test.lending-app.example:9333/";// 测试服务器接口
	public static String SERVERPATH_DEBUG_SH_H5 = "https://test.lending-app.example/";// 测试服务器h5
	public static String SERVERPATH_DEBUG_SH_H5_S = "https://test.lending-app.example/";// 测试服务器h5
	/**
	 * These initializers run in the order they are written, so SERVERPATH_SH must stay declared
	 * above them. If it were moved below, it would still be null here and each address would begin
	 * with the text null.
	 */
	public static final String TASKURL = Environment.getH5UrlSHS()+"spread/2/task/index.html?isPost=1&fromapp=1";
	public static final String SHOPURL = Environment.getH5UrlSHS()+"spread/shop2/index.php?isPost=1&color=3C64A0";

	public static final String SNATCHURL = Environment.getH5UrlSHS()+"spread/snatch/index.php?isPost=1";
	
	/**
	 * This is a compile-time constant, so each getter's branch is fixed when the code is compiled,
	 * and declaring it below the initializers above does no harm. Setting it to true makes
	 * getH5Url and getMyUrl return their debug paths.
	 */
	public static final  boolean IS_DEBUG = false;
	
	public static String getServerUrl() {
		if (IS_DEBUG) {
			return SERVERPATH;
		} else {
			return SERVERPATH;
		}
	}
	
	/**
	 * 上海服务器地址
	 */
	public static String getServerUrlSH() {
		if (IS_DEBUG) {
			return SERVERPATH_SH;
		} else {
			return SERVERPATH_SH;
		}
	}

    /**
     * activity 上海H5地址
     */
	public static String getH5UrlSH(){
		if (IS_DEBUG) {
			return SERVERPATH_SH;
		} else {
			return SERVERPATH_SH;
		}
	}
	
	public static String getH5UrlSHS(){
		if (IS_DEBUG) {
			return SERVERPATH_SH;
		} else {
			return SERVERPATH_SH;
		}
	}
	
	public static String getH5Url() {
		if (IS_DEBUG) {
			return H5ULR_DEBUG;
		} else {
			return H5ULR;
		}
	}
	
	/**
	 * This getter has no IS_DEBUG branch, so SHPATH_DEBUG is never returned through it.
	 */
	public static String getShUrl() {
			return SHPATH;
	}
	public static String getMyUrl() {
		if (IS_DEBUG) {
			return H5ULR_MYDEBUG;
		} else {
			return H5ULR_MY;
		}
	}
	
	public static String SHARE_ULR = "http://www.lending-app.example/h5/";

	public static String KKD_APP_FILE_ROOT_PATH = "kkd_file";
}
