/*
 * Holds the transfer figures of one debt: expected and finished parts and amounts, a transfer
 * factor, a service fee with its ratio, and the last trading day. Only getters and setters exist,
 * so no value is derived from another.
 */
package com.zaldenix.kkdapp.http.entity;

public class TransInfoData {

	private long expectTransAmount;// 预期可转让金额
	private String lastTransTime;// 最后交易日
	/**
	 * The 0 to 100 range is not enforced; the setter stores any long.
	 */
	private long transFactor;// 转让系数（0-100）
	private String debtId;
	/**
	 * finishParts is not checked against expectParts, so the finished count can exceed the
	 * expected count if it is set that way.
	 */
	private long expectParts;// 预期可转让份数
	private long finishParts;// 已转让份数
	private long finishAmount;// 已转让回款金额
	private long serviceFee;// 服务管理费
	/**
	 * serviceFee is set on its own and is not computed from this ratio.
	 */
	private int serviceFeeRatio;// 服务管理费比例
	
	
	public int getServiceFeeRatio() {
		return serviceFeeRatio;
	}
	public void setServiceFeeRatio(int serviceFeeRatio) {
		this.serviceFeeRatio = serviceFeeRatio;
	}
	
	public long getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(long serviceFee) {
		this.serviceFee = serviceFee;
	}
	public long getFinishAmount() {
		return finishAmount;
	}
	public void setFinishAmount(long finishAmount) {
		this.finishAmount = finishAmount;
	}
	public long getFinishParts() {
		return finishParts;
	}
	public void setFinishParts(long finishParts) {
		this.finishParts = finishParts;
	}
	public long getExpectParts() {
		return expectParts;
	}
	public void setExpectParts(long expectParts) {
		this.expectParts = expectParts;
	}
	public String getDebtId() {
		return debtId;
	}
	public void setDebtId(String debtId) {
		this.debtId = debtId;
	}
	public long getTransFactor() {
		return transFactor;
	}
	public void setTransFactor(long transFactor) {
		this.transFactor = transFactor;
	}
	public String getLastTransTime() {
		return lastTransTime;
	}
	public void setLastTransTime(String lastTransTime) {
		this.lastTransTime = lastTransTime;
	}

	public long getExpectTransAmount() {
		return expectTransAmount;
	}

	public void setExpectTransAmount(long expectTransAmount) {
		this.expectTransAmount = expectTransAmount;
	}

	
}
