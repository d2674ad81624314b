/*
 * Holds one bill of a credit's repayment schedule: its id and number, display texts, date, amounts
 * and three separate int codes, with pass-through accessors and no checks.
 */
package com.zaldenix.kkdapp.http.entity;

public class PaingCreditDetailList {
	private String bill_id;
	private int bill_num;
	// 账单说明
	private String bill_text;
	// 描述
	private String desc;
	// 新版本 按钮状态 如果1 不能点击
	private int text_status;
	// 应还金额
	private String shouldPayMoney;
	// 应还日期
	private String shouldPayDate;
	// 已还金额
	private String havePayMoney;
	// 未还金额
	private String unPayMoney;
	// 按钮 文案
	private String button_text;
	// 状态 0未还 1已还 2逾期
	private int status;
	// 账单说明状态 1 逾期 2待还
	private int yuqi_status;

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	/**
	 * text_status defaults to 0, so an entry whose value was never set does not fall into the
	 * can't-click case.
	 */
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

	/**
	 * status and yuqi_status use different code tables, with overdue as 2 in one and 1 in the
	 * other, so each must be read against its own note; both default to 0.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The amount fields are Strings, unlike the long totalPayMoney in PaingCreditDetailData, so
	 * adding bills up needs each value parsed first.
	 */
	public String getShouldPayMoney() {
		return shouldPayMoney;
	}

	public void setShouldPayMoney(String shouldPayMoney) {
		this.shouldPayMoney = shouldPayMoney;
	}

	public String getBill_text() {
		return bill_text;
	}

	public void setBill_text(String bill_text) {
		this.bill_text = bill_text;
	}

	public String getShouldPayDate() {
		return shouldPayDate;
	}

	public void setShouldPayDate(String shouldPayDate) {
		this.shouldPayDate = shouldPayDate;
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

	public int getBill_num() {
		return bill_num;
	}

	public void setBill_num(int bill_num) {
		this.bill_num = bill_num;
	}

	public int getYuqi_status() {
		return yuqi_status;
	}

	public void setYuqi_status(int yuqi_status) {
		this.yuqi_status = yuqi_status;
	}

}
