/*
 * Turns a flat list of deal detail items into a sectioned list. getData groups the items by the
 * date string that TimeManagement derives from each createTime. For each group it emits a SECTION
 * bean followed by ITEM beans for the group's members. Each bean wraps one DealDetailItem and
 * records its kind in the final type field. sectionPosition and listPosition stay 0 unless the
 * four-argument constructor or the setters set them.
 */
package com.zaldenix.kkdapp.http.entity;

import android.text.TextUtils;

import com.zaldenix.kkdapp.pinnedsection.TimeManagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DealDetailItemBean {
	public final int type;
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public final DealDetailItem dealDetailItem;
	public int sectionPosition;
	public int listPosition;

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public DealDetailItem getDealDetailItem() {
		return dealDetailItem;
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

	public DealDetailItemBean(int type, DealDetailItem dealDetailItem) {
		this.type = type;
		this.dealDetailItem = dealDetailItem;
	}

	public DealDetailItemBean(int type, DealDetailItem dealDetailItem, int sectionPosition, int listPosition) {
		this.type = type;
		this.dealDetailItem = dealDetailItem;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
	}

	@Override
	public String toString() {
		return dealDetailItem.getCreateTime()+"==="+type;
	}

	/**
	 * 排列 分组
	 */
	public static ArrayList<DealDetailItemBean> getData(List<DealDetailItem> stuList) {
		ArrayList<DealDetailItemBean> his = new ArrayList<DealDetailItemBean>();
		new TimeManagement();
		Map<DealDetailItem, List<DealDetailItem>> stuMap = new LinkedHashMap<DealDetailItem, List<DealDetailItem>>();
		DealDetailItem warnDetail = new DealDetailItem();
		for (int i = 0; i < stuList.size(); i++) {
			// If the conversion or any later step throws, the empty catch leaves that item out of
			// the result with no signal.
			try {
				String date = TimeManagement.exchangeStringDate(stuList.get(i).getCreateTime());
				// a new section header starts whenever the date changes
				if(!TextUtils.isEmpty(warnDetail.getCreateTime())){
					// Only a change from the previous item's date makes a new header. With
					// identity equality, dates A, A, B, A yield sections A, B, A rather than one
					// merged A.
					if(!date.equals(warnDetail.getCreateTime().toString())){
						warnDetail = new DealDetailItem();
					}
				}
				warnDetail.setCreateTime(date);
				// The header object itself is the map key, so this lookup depends on
				// DealDetailItem's equals and hashCode. The LinkedHashMap keeps groups in
				// first-seen order.
				List<DealDetailItem> stuList2 = stuMap.get(warnDetail);
				if (null == stuList2) {
					stuList2 = new ArrayList<DealDetailItem>();
				}
				stuList2.add(stuList.get(i));
				stuMap.put(warnDetail, stuList2);
			} catch (Exception e) {
			}
		}
		Iterator<Map.Entry<DealDetailItem, List<DealDetailItem>>> it = stuMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<DealDetailItem, List<DealDetailItem>> entry = it.next();
			his.add(new DealDetailItemBean(SECTION, entry.getKey()));
			
			List<DealDetailItem> li = entry.getValue();
			
			for (DealDetailItem liv : li) {
				his.add(new DealDetailItemBean(ITEM, liv));
			}
		}
		return his;
	}
}
