/*
 * Pairs a boolean status, which starts false, with a URL string, which starts null; the boolean
 * uses an is-prefixed getter.
 */
package com.zaldenix.kkdapp.http.entity;

public class Asses {
    private boolean assesStatus;
    private String assesUrl;

    public String getAssesUrl() {
        return assesUrl;
    }

    public void setAssesUrl(String assesUrl) {
        this.assesUrl = assesUrl;
    }

    public boolean isAssesStatus() {
        return assesStatus;
    }

    public void setAssesStatus(boolean assesStatus) {
        this.assesStatus = assesStatus;
    }
}
