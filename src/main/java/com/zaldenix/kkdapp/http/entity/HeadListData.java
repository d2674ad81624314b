/*
 * Wraps a list of MyHead items together with a NewMisTips object and an ImageTips object, all
 * returned and replaced as stored references.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class HeadListData {

    /**
     * dataList	List	列表项
     * newMisTips	Object	上新消息(参数详见newMisTips)
     * imageTips	Object	车辆备案图片列表(参数详见imageTips)
     */

    private List<MyHead> dataList;
    private NewMisTips newMisTips;
    private ImageTips imageTips;

    public NewMisTips getNewMisTips() {
        return newMisTips;
    }

    public void setNewMisTips(NewMisTips newMisTips) {
        this.newMisTips = newMisTips;
    }

    public ImageTips getImageTips() {
        return imageTips;
    }

    public void setImageTips(ImageTips imageTips) {
        this.imageTips = imageTips;
    }

    /**
     * Returns the list itself rather than a copy, so caller edits show up here. It is null until
     * setDataList runs.
     */
    public List<MyHead> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyHead> dataList) {
        this.dataList = dataList;
    }
}
