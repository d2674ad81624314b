/*
 * Carries a total volume and a total income as text, unlike the long total in IncomeDetail, so
 * arithmetic on them needs parsing first.
 */
package com.zaldenix.kkdapp.http.entity;

public class InCome {

	private String totalVolume;
	private String totalIncome;
	
	public String getTotalVolume() {
		return totalVolume;
	}
	public void setTotalVolume(String totalVolume) {
		this.totalVolume = totalVolume;
	}
	public String getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}
	
	
}
