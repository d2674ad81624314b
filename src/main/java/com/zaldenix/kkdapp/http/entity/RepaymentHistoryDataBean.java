/*
 * Turns a flat list of CalendarListDataItem records into display rows. Each row is either a month
 * HEAD carrying a RepaymentHistoryHeadData or an ITEM carrying one record. getDataList groups
 * consecutive records by monthStat and emits a HEAD before each group.
 */
package com.zaldenix.kkdapp.http.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepaymentHistoryDataBean {
    /**
     * Row type codes; type tells which of headData or itemData is set, and the other stays null.
     */
    public static final int HEAD = 0;
    public static final int ITEM = 1;

    private int type;//项目类型
    private RepaymentHistoryHeadData headData;
    private CalendarListDataItem itemData;

    /**
     * Each constructor fills only one payload, so getHeadData is null for ITEM rows and
     * getItemData is null for HEAD rows.
     */
    public RepaymentHistoryDataBean(int type, RepaymentHistoryHeadData head) {
        this.type = type;
        this.headData = head;
    }

    public RepaymentHistoryDataBean(int type, CalendarListDataItem item) {
        this.type = type;
        this.itemData = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RepaymentHistoryHeadData getHeadData() {
        return headData;
    }

    public void setHeadData(RepaymentHistoryHeadData headData) {
        this.headData = headData;
    }

    public CalendarListDataItem getItemData() {
        return itemData;
    }

    public void setItemData(CalendarListDataItem itemData) {
        this.itemData = itemData;
    }

    /**
     * @param list_items 服务器返回的列表项数据
     * @return 每组同月数据前插入一个HEAD标识
     *只能对按时间排序好的表插
     */
    public static ArrayList<RepaymentHistoryDataBean> getDataList(
            List<CalendarListDataItem> list_items){
        ArrayList<RepaymentHistoryDataBean> list = new ArrayList<>();
        // RepaymentHistoryHeadData does not override equals or hashCode, so keys match by
        // identity. A new head object starts a new group, and a month that reappears after another
        // month forms a second group: input "A","A","B","A" gives HEAD A with 2 items, HEAD B with
        // 1, then HEAD A with 1. LinkedHashMap keeps the groups in input order.
        Map<RepaymentHistoryHeadData,List<CalendarListDataItem>> map = new LinkedHashMap<>();
        RepaymentHistoryHeadData headData = new RepaymentHistoryHeadData();
        for (int i = 0; i < list_items.size(); i++) {
            // A null element throws inside the try, is printed and skipped, and the loop
            // continues; a null input list throws before the loop starts.
            try {
                String monthStat = list_items.get(i).getMonthStat();
                // A head whose month is empty is not replaced, so an item with an empty monthStat
                // joins the next item's group, and the head takes the later month.
                if (!TextUtils.isEmpty(headData.getMonthStat()) && !headData.getMonthStat().equals(monthStat)){
                    headData = new RepaymentHistoryHeadData();
                }
                headData.setMonthStat(monthStat);
                List<CalendarListDataItem> datas= map.get(headData);
                if (datas == null)
                    datas = new ArrayList<>();
                datas.add(list_items.get(i));
                map.put(headData, datas);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        for(Map.Entry<RepaymentHistoryHeadData, List<CalendarListDataItem>> entry:map.entrySet()){
            list.add(new RepaymentHistoryDataBean(HEAD, entry.getKey()));
            List<CalendarListDataItem> temp_list_items = entry.getValue();
            for (int i = 0; i < temp_list_items.size(); i++) {
                list.add(new RepaymentHistoryDataBean(ITEM, temp_list_items.get(i)));
            }
        }
        // Empty input returns an empty list.
        return list;
    }
}
