package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * Asset breakdown of the account (AppData.accountData1).
 * Index 0 of nameArr and valueStrArr is the total; the rest are the parts, one colour each.
 */
public class AccountData1 {
	private List<String> colorArr; // colours of the parts, "#rrggbb"
	private List<String> nameArr; // names, total first
	private List<String> valueStrArr; // formatted amounts, total first

	public List<String> getColorArr() {
		return colorArr;
	}

	public List<String> getNameArr() {
		return nameArr;
	}

	public List<String> getValueStrArr() {
		return valueStrArr;
	}
}
