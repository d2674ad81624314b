/*
 * Groups a status code, tip text, a list of Privilege entries and a RiskAssessment into one
 * mutable bean with pass-through accessors.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class PrivilegeData {
	private int status;

	private String privilegesTips;

	private int priSubpageStatus;

	/**
	 * Stored and returned as the same List reference, not a copy, so changes made through
	 * getDataList show in this object; null until set.
	 */
	private List<Privilege> dataList;

	private String privilegesQp;

	/**
	 * Null until setAsses runs, and getAsses does no null check.
	 */
	private RiskAssessment asses;

	public RiskAssessment getAsses() {
		return asses;
	}

	public void setAsses(RiskAssessment asses) {
		this.asses = asses;
	}

	public String getPrivilegesTips() {
		return privilegesTips;
	}

	public void setPrivilegesTips(String privilegesTips) {
		this.privilegesTips = privilegesTips;
	}

	public int getPriSubpageStatus() {
		return priSubpageStatus;
	}

	public void setPriSubpageStatus(int priSubpageStatus) {
		this.priSubpageStatus = priSubpageStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Privilege> getDataList() {
		return dataList;
	}

	public void setDataList(List<Privilege> dataList) {
		this.dataList = dataList;
	}

	public String getPrivilegesQp() {
		return privilegesQp;
	}

	public void setPrivilegesQp(String privilegesQp) {
		this.privilegesQp = privilegesQp;
	}
}
