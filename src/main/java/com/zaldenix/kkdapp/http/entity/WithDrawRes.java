/*
 * Carries two strings from a withdrawal response: an expected arrival date and a response content.
 * They are set and read through plain accessors, both start as null, and neither is validated or
 * parsed here.
 */
package com.zaldenix.kkdapp.http.entity;

public class WithDrawRes {

    private String expectedArrivalDate;
    private String responseContent;

    public String getExpectedArrivalDate() {
        return expectedArrivalDate;
    }

    public void setExpectedArrivalDate(String expectedArrivalDate) {
        this.expectedArrivalDate = expectedArrivalDate;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }


}
