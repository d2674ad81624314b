/*
 * Pairs a remaining part count (int) with an amount awaiting collection (double); both are stored
 * as set and read back without checks.
 */
package com.zaldenix.kkdapp.http.entity;

public class CancelDebtData {

	private int remainParts; // 剩余份数
	private double waitCollectAmount; // 待收款

	public int getRemainParts() {
		return remainParts;
	}

	public void setRemainParts(int remainParts) {
		this.remainParts = remainParts;
	}

	public double getWaitCollectAmount() {
		return waitCollectAmount;
	}

	public void setWaitCollectAmount(double waitCollectAmount) {
		this.waitCollectAmount = waitCollectAmount;
	}
}
