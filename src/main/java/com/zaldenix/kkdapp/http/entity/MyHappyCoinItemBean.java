/*
 * Turns a flat list of coin records into one list of date header rows and record rows. getData
 * formats each record's createTime with TimeManagement.exchangeStringDate and groups the records
 * in a LinkedHashMap. Each key is a fresh record on which only the formatted date is set. It then
 * emits a SECTION row per key, followed by that key's ITEM rows. getData leaves both position
 * fields at 0.
 */
package com.zaldenix.kkdapp.http.entity;

import android.text.TextUtils;

import com.zaldenix.kkdapp.pinnedsection.TimeManagement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyHappyCoinItemBean {
	/**
	 * Values of type: ITEM for a record row, SECTION for a date header row.
	 */
	public static final int ITEM = 0;
	public static final int SECTION = 1;
	public final int type;

	public final MyHappyCoinDataItem myHappyCoinDataItem;
	public int listPosition;
	public int sectionPosition;

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public MyHappyCoinDataItem getDealDetailItem() {
		return myHappyCoinDataItem;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public int getType() {
		return type;
	}

	public MyHappyCoinItemBean(int type,
			MyHappyCoinDataItem myHappyCoinDataItem) {
		this.type = type;
		this.myHappyCoinDataItem = myHappyCoinDataItem;
	}

	public MyHappyCoinItemBean(int type,
			MyHappyCoinDataItem myHappyCoinDataItem, int sectionPosition,
			int listPosition) {
		this.type = type;
		this.myHappyCoinDataItem = myHappyCoinDataItem;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
	}

	@Override
	public String toString() {
		// Dereferences the wrapped record, so it needs a non-null one.
		return myHappyCoinDataItem.getCreateTime() + "===" + type;
	}

	public static ArrayList<MyHappyCoinItemBean> getData(
			List<MyHappyCoinDataItem> details) {
		ArrayList<MyHappyCoinItemBean> itemBeans = new ArrayList<MyHappyCoinItemBean>();
		new TimeManagement();
		Map<MyHappyCoinDataItem, List<MyHappyCoinDataItem>> map = new LinkedHashMap<MyHappyCoinDataItem, List<MyHappyCoinDataItem>>();
		List<MyHappyCoinDataItem> dealDetailItems;

		MyHappyCoinDataItem d = new MyHappyCoinDataItem();

		for (int i = 0; i < details.size(); i++) {
			// If exchangeStringDate throws, the empty catch drops that record and leaves d
			// unchanged.
			try {
				String s = TimeManagement.exchangeStringDate(details.get(i)
						.getCreateTime());
				// a new group key starts whenever the formatted date changes
				if (!TextUtils.isEmpty(d.getCreateTime())
						&& !(s.equals(d.getCreateTime().toString()) ? true
								: false))
					d = new MyHappyCoinDataItem();
				// On the first record d has no date yet, so it is reused. For dates A, A, B, the
				// first two share one key and list, and B starts a new key, giving SECTION A,
				// item, item, SECTION B, item.
				d.setCreateTime(s);

				dealDetailItems = map.get(d);
				if (dealDetailItems == null) {
					dealDetailItems = new ArrayList<MyHappyCoinDataItem>();
				}
				dealDetailItems.add(details.get(i));
				map.put(d, dealDetailItems);
			} catch (Exception e) {
			}
		}

		for (Map.Entry<MyHappyCoinDataItem, List<MyHappyCoinDataItem>> entry : map
				.entrySet()) {
			MyHappyCoinDataItem detailItem = entry.getKey();
			// 将每月的标题存储每月第一项中
			itemBeans.add(new MyHappyCoinItemBean(SECTION, detailItem));
			for (MyHappyCoinDataItem detailItem2 : entry.getValue()) {
				itemBeans.add(new MyHappyCoinItemBean(ITEM, detailItem2));
			}

		}
		return itemBeans;
	}

}
