/*
 * Carries contract links, names, ids and a loan amount as plain fields, with a getter and setter
 * for each and no other logic.
 */
package com.zaldenix.kkdapp.http.entity;

public class MyMatchingRecordDataItem {
	private String contractName;
	/**
	 * The three URL fields are plain strings; nothing here checks their form or builds one from
	 * another.
	 */
	private String contractsDetailUrl;
	private String contractUrl;
	private String creditorDetailUrl;
	private String guaranteeType;
	/**
	 * The only numeric field, a long that reads 0 until set; all the others are Strings that read
	 * null.
	 */
	private long loanMoney;
	private String name;
	/**
	 * Independent of assetId; the class never relates the two ids.
	 */
	private String loadId;
	private String assetId;
	private String debtPurpose;

	public String getLoadId() {
		return loadId;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getContractsDetailUrl() {
		return contractsDetailUrl;
	}

	public void setContractsDetailUrl(String contractsDetailUrl) {
		this.contractsDetailUrl = contractsDetailUrl;
	}

	public String getContractUrl() {
		return contractUrl;
	}

	public void setContractUrl(String contractUrl) {
		this.contractUrl = contractUrl;
	}

	public String getCreditorDetailUrl() {
		return creditorDetailUrl;
	}

	public void setCreditorDetailUrl(String creditorDetailUrl) {
		this.creditorDetailUrl = creditorDetailUrl;
	}

	public String getGuaranteeType() {
		return guaranteeType;
	}

	public void setGuaranteeType(String guaranteeType) {
		this.guaranteeType = guaranteeType;
	}

	public long getLoanMoney() {
		return loanMoney;
	}

	public void setLoanMoney(long loanMoney) {
		this.loanMoney = loanMoney;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDebtPurpose() {
		return debtPurpose;
	}

	/**
	 * Stores the value as given, null included, like every setter here.
	 */
	public void setDebtPurpose(String debtPurpose) {
		this.debtPurpose = debtPurpose;
	}

}
