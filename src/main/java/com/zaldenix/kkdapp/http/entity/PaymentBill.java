/*
 * Holds one bill's values as a plain mutable bean; each private field is read and written only
 * through its matching getter and setter, with no checks, conversion or derived values. Money
 * values come in mixed forms, some as String and some as int or long, so a caller that combines
 * them must convert them first. Numeric fields start at 0 and String fields at null until a setter
 * runs.
 */
package com.zaldenix.kkdapp.http.entity;

public class PaymentBill {
	/**
	 * Kept as text, like unPayMoney and havePayMoney, unlike principal (long) and interest (int),
	 * so no arithmetic is done on these amounts here.
	 */
	private String shouldPayMoney;

	private String unPayMoney;

	/**
	 * Plain int code; no value is checked or given a meaning in this class.
	 */
	private int status;

	private int bill_num;

	private long principal;

	private int interest;

	private String shouldPayDate;

	private String bill_text;

	private String havePayMoney;

	private String button_text;

	private String bill_id; 

	private String desc;
    
    /**
     * A second int code, kept apart from status; both are stored exactly as given.
     */
    private int text_status;

	private int serviceCharge;

    /**
     * Another int code stored as given; overDay, overheadCharges and penaltyInteret next to it are
     * likewise only stored, never computed here.
     */
    private int yuqi_status;

    private int overDay;

    /**
     * long, whereas serviceCharge is int; a value above Integer.MAX_VALUE fits here but would not
     * fit serviceCharge.
     */
    private long overheadCharges;

    private long penaltyInteret;
    
    public int getText_status() {
		return text_status;
	}

	public void setText_status(int text_status) {
		this.text_status = text_status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUnPayMoney() {
		return unPayMoney;
	}

	public void setUnPayMoney(String unPayMoney) {
		this.unPayMoney = unPayMoney;
	}

	public String getShouldPayMoney() {
		return shouldPayMoney;
	}

	public void setShouldPayMoney(String shouldPayMoney) {
		this.shouldPayMoney = shouldPayMoney;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBill_num() {
		return bill_num;
	}

	public void setBill_num(int bill_num) {
		this.bill_num = bill_num;
	}

	public long getPrincipal() {
		return principal;
	}

	public void setPrincipal(long principal) {
		this.principal = principal;
	}

	public int getInterest() {
		return interest;
	}

	public void setInterest(int interest) {
		this.interest = interest;
	}

	public String getShouldPayDate() {
		return shouldPayDate;
	}

	public void setShouldPayDate(String shouldPayDate) {
		this.shouldPayDate = shouldPayDate;
	}

	public String getBill_text() {
		return bill_text;
	}

	public void setBill_text(String bill_text) {
		this.bill_text = bill_text;
	}

	public String getHavePayMoney() {
		return havePayMoney;
	}

	public void setHavePayMoney(String havePayMoney) {
		this.havePayMoney = havePayMoney;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public int getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(int serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public int getOverDay() {
		return overDay;
	}

	public void setOverDay(int overDay) {
		this.overDay = overDay;
	}

	public long getOverheadCharges() {
		return overheadCharges;
	}

	public void setOverheadCharges(long overheadCharges) {
		this.overheadCharges = overheadCharges;
	}

	public long getPenaltyInteret() {
		return penaltyInteret;
	}

	public void setPenaltyInteret(long penaltyInteret) {
		this.penaltyInteret = penaltyInteret;
	}

	public int getYuqi_status() {
		return yuqi_status;
	}

	public void setYuqi_status(int yuqi_status) {
		this.yuqi_status = yuqi_status;
	}

}
