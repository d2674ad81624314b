/*
 * Wraps one list of InformationDataList entries; the getter returns the stored list, which is null
 * until setDataList runs.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class HomePageNotice {
    //公告对象 (轮播信息)
    private List<InformationDataList> dataList;

    public List<InformationDataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<InformationDataList> dataList) {
        this.dataList = dataList;
    }
}
