/*
 * Bundles a guide URL, a description, a list of Tags and one nested FinanceDto, so one response
 * can carry both the product and its tags. Every accessor stores or returns the reference
 * unchanged.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class FinancialPlanningData {
    /**
     * appguide	String	理财规划介绍的url
     */
    private String appguide;

    /**
     * financeDesc	String	理财项目的描述
     */
    private String financeDesc;

    /**
     * tags	List	标签列表
     */
    private List<Tags> tags;

    /**
     * financeDto	Object	理财产品信息
     */
    private FinanceDto financeDto;
    public String getAppguide() {
        return appguide;
    }

    public void setAppguide(String appguide) {
        this.appguide = appguide;
    }

    public FinanceDto getFinanceDto() {
        return financeDto;
    }

    public void setFinanceDto(FinanceDto financeDto) {
        this.financeDto = financeDto;
    }

    public String getFinanceDesc() {
        return financeDesc;
    }

    public void setFinanceDesc(String financeDesc) {
        this.financeDesc = financeDesc;
    }

    /**
     * Returns the stored list reference, so edits by the caller change this object. It is null
     * when never set.
     */
    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }
}
