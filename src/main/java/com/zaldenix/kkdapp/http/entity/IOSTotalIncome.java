/*
 * Holds income split by kind as three string lists, for names, values and colors, each read
 * through its own getter.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * Accumulated income broken down by kind (IncomeDetail.iOSTotalIncome).
 */
public class IOSTotalIncome {
	private List<String> nameArr;
	private List<String> valueArr;
	/**
	 * Colors are kept as text; nothing here parses them.
	 */
	private List<String> colorArr;

	public List<String> getNameArr() {
		return nameArr;
	}

	public List<String> getValueArr() {
		return valueArr;
	}

	public List<String> getColorArr() {
		return colorArr;
	}
}
