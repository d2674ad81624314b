/*
 * Holds one schedule entry as eight plain fields, each with a getter and a setter, and toString
 * renders all eight on one line. Amounts and payDate are long, lilv and periods are int, and
 * status and bidId are strings that stay null until set.
 */
package com.zaldenix.kkdapp.http.entity;

// 灵活宝 信息
public class CrediItem {

	/**
	 * payDate : 0 amount : 0 lilv : 0 currentPeriodAmount : 0
	 * totalPayAmount : 0 periods : 0 status : bidId :
	 */

	private long payDate;
	private long amount;
	/**
	 * lilv is a raw int; no scaling is applied in this class.
	 */
	private int lilv;
	private long currentPeriodAmount;
	private long totalPayAmount;
	private int periods;
	private String status;
	private String bidId;
	public long getTotalPayAmount() {
		return totalPayAmount;
	}
	public void setTotalPayAmount(long totalPayAmount) {
		this.totalPayAmount = totalPayAmount;
	}

	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public long getPayDate() {
		return payDate;
	}
	public void setPayDate(long padDate) {
		this.payDate = padDate;
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public int getLilv() {
		return lilv;
	}
	public void setLilv(int lilv) {
		this.lilv = lilv;
	}
	public long getCurrentPeriodAmount() {
		return currentPeriodAmount;
	}
	public void setCurrentPeriodAmount(long currentPeriodAmount) {
		this.currentPeriodAmount = currentPeriodAmount;
	}
	public int getPeriods() {
		return periods;
	}
	public void setPeriods(int periods) {
		this.periods = periods;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		// String concatenation prints an unset status or bidId as the text null rather than
		// throwing, so toString works on a fresh instance.
		return "CrediItem [payDate=" + payDate + ", amount=" + amount + ", lilv="
				+ lilv + ", currentPeriodAmount=" + currentPeriodAmount + ", totalPayAmount="+totalPayAmount+", periods="
				+ periods + ", status=" + status + ", bidId=" + bidId + "]"
				;
	}

}
