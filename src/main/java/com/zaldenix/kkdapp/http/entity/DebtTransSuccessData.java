/*
 * Holds the projected outcome of a debt transfer: expected part count, expected amount, per-part
 * price, service fee, a last date as text and a ratio. Money values are doubles, and the ratio is
 * a long whose scale is not defined here. Nothing is derived from the other fields.
 */
package com.zaldenix.kkdapp.http.entity;

public class DebtTransSuccessData {

	private int expectPart;// 预计成交份数 
	private double expectAmount;// 预计回款  转让成功后的预期金额
	private double transPrice;// 转出价格  每一份转让的价格
	private double serviceFee;// 服务费 服务费用   如果服务费是0则不显示  
	private String lastDate;
	private long ratio; //比例
	
	public double getExpectAmount() {
		return expectAmount;
	}

	public void setExpectAmount(double expectAmount) {
		this.expectAmount = expectAmount;
	}

	public int getExpectPart() {
		return expectPart;
	}

	public void setExpectPart(int expectPart) {
		this.expectPart = expectPart;
	}

	public double getTransPrice() {
		return transPrice;
	}

	public void setTransPrice(double transPrice) {
		this.transPrice = transPrice;
	}

	public long getRatio() {
		return ratio;
	}

	public void setRatio(long ratio) {
		this.ratio = ratio;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

}
