package com.zaldenix.kkdapp.http.entity;

/**
 * Tips of the withdraw page (AccountInfoRes.withdrawTips).
 */
public class WithdrawTipsData {
	private String tips1;

	public String getTips1() {
		return tips1;
	}
}
