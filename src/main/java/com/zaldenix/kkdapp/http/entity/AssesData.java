/*
 * Groups four display strings: a description, a title, a link and an image link. There are no
 * checks and no derived values, and each field is null until set.
 */
package com.zaldenix.kkdapp.http.entity;

public class AssesData {

    private String  assesDesc;
    private String  assesTitle;
    /**
     * Shares its name with the field in Asses, but the two classes are unrelated types, so nothing
     * ties their values together.
     */
    private String  assesUrl;
    private String  assesImageUrl;

    public String getAssesDesc() {
        return assesDesc;
    }

    public void setAssesDesc(String assesDesc) {
        this.assesDesc = assesDesc;
    }

    public String getAssesTitle() {
        return assesTitle;
    }

    public void setAssesTitle(String assesTitle) {
        this.assesTitle = assesTitle;
    }

    public String getAssesUrl() {
        return assesUrl;
    }

    public void setAssesUrl(String assesUrl) {
        this.assesUrl = assesUrl;
    }

    public String getAssesImageUrl() {
        return assesImageUrl;
    }

    public void setAssesImageUrl(String assesImageUrl) {
        this.assesImageUrl = assesImageUrl;
    }
}
