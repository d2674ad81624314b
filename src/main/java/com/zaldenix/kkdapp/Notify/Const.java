/*
 * Defines Message what codes shared by notification senders and the handlers that receive them,
 * plus a risk notice string and a mutable static flag that screens read to decide whether to
 * reload data.
 */
package com.zaldenix.kkdapp.Notify;

/**
 * notify常数定义
 * notify内部各个message[what]
 *
 *
 */

public class Const {
	// 体验金获取成功
	public static final int NOTIFY_GOT_TIYANJIN_FLAG = 32768;
	// 我的快快获取成功
	public static final int NOTIFY_GOT_MYPROPERTY_SUCCESS_FLAG = 32769;
	// 我的快快获取失败
	public static final int NOTIFY_GOT_MYPROPERTY_FAILURE_FLAG = 32770;
	//通知有公告
	public static final int NOTIFY_HAVE_NOTICE = 32771;
	//首页签到
	public static final int NOTIFY_HOME_SIGN = 32772;
	//注册成功
	public static final int NOTIFY_REGISTER_SUCCESS = 32773;
	 public static final String RISK_WARNING = "投标即代表同意签署《风险提示书》《借款合同》《委托授权书》";
	 public static boolean MYPRIVLEGE_FLAG = false; //判断是否是进入我的快快页面 进而判断是否重新刷新数据
}
