package com.zaldenix.kkdapp.http.entity;

/**
 * The formula that gives the happy coins earned by an investment.
 */
public class IconNumberFormula {
	private String equation;

	public String getEquation() {
		return equation;
	}
}
