/*
 * Holds image links, colour strings and a nested startup-limit object as plain fields, exposed
 * through getter and setter pairs that store and return values as given. The icon fields come in
 * _0 and _1 pairs, and each field is read and written on its own, so nothing here keeps a pair in
 * step. StartupLimit groups a status, a target link, a limit string and a pass flag under
 * start_up_limit, which stays null until set.
 */
package com.zaldenix.kkdapp.http.entity;

public class HomeIcon {

    /**
     * start_up, start_up_m, start_up_s and start_up4 are four separate strings, and none falls
     * back to another when it is null.
     */
    private String start_up;
    /**
     * Null until setStart_up_limit runs, because nothing here creates a StartupLimit by default,
     * unlike the newbie field in HomeData.
     */
    private StartupLimit start_up_limit;
    /**
     * upColor and downColor are kept as strings, so no parsing or format check happens here, and a
     * malformed value reaches whoever reads it.
     */
    private String upColor;
    private String downColor;
    private String homebgUrl;
    private String dqIcon_0;
    private String dqIcon_1;
    private String hqIcon_0;
    private String hqIcon_1;
    private String fxIcon_0;
    private String fxIcon_1;
    private String zhIcon_0;
    private String zhIcon_1;
    private String start_up_m;
    private String start_up_s;
    private String start_up4;//启动图

    public String getStart_up_m() {
        return start_up_m;
    }

    public void setStart_up_m(String start_up_m) {
        this.start_up_m = start_up_m;
    }

    public String getStart_up_s() {
        return start_up_s;
    }

    public void setStart_up_s(String start_up_s) {
        this.start_up_s = start_up_s;
    }

    public String getDqIcon_0() {
        return dqIcon_0;
    }

    public void setDqIcon_0(String dqIcon_0) {
        this.dqIcon_0 = dqIcon_0;
    }

    public String getDqIcon_1() {
        return dqIcon_1;
    }

    public void setDqIcon_1(String dqIcon_1) {
        this.dqIcon_1 = dqIcon_1;
    }

    public String getHqIcon_0() {
        return hqIcon_0;
    }

    public void setHqIcon_0(String hqIcon_0) {
        this.hqIcon_0 = hqIcon_0;
    }

    public String getHqIcon_1() {
        return hqIcon_1;
    }

    public void setHqIcon_1(String hqIcon_1) {
        this.hqIcon_1 = hqIcon_1;
    }

    public String getFxIcon_0() {
        return fxIcon_0;
    }

    public void setFxIcon_0(String fxIcon_0) {
        this.fxIcon_0 = fxIcon_0;
    }

    public String getFxIcon_1() {
        return fxIcon_1;
    }

    public void setFxIcon_1(String fxIcon_1) {
        this.fxIcon_1 = fxIcon_1;
    }

    public String getZhIcon_0() {
        return zhIcon_0;
    }

    public void setZhIcon_0(String zhIcon_0) {
        this.zhIcon_0 = zhIcon_0;
    }

    public String getZhIcon_1() {
        return zhIcon_1;
    }

    public void setZhIcon_1(String zhIcon_1) {
        this.zhIcon_1 = zhIcon_1;
    }



    public String getStart_up() {
        return start_up;
    }

    public void setStart_up(String start_up) {
        this.start_up = start_up;
    }

    public StartupLimit getStart_up_limit() {
        return start_up_limit;
    }

    public void setStart_up_limit(StartupLimit start_up_limit) {
        this.start_up_limit = start_up_limit;
    }

    public String getHomebgUrl() {
        return homebgUrl;
    }

    public void setHomebgUrl(String homebgUrl) {
        this.homebgUrl = homebgUrl;
    }

    public String getStart_up4() {
        return start_up4;
    }

    public void setStart_up4(String start_up4) {
        this.start_up4 = start_up4;
    }

    public String getUpColor() {
        return upColor;
    }

    public void setUpColor(String upColor) {
        this.upColor = upColor;
    }

    public String getDownColor() {
        return downColor;
    }

    public void setDownColor(String downColor) {
        this.downColor = downColor;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing HomeIcon; outside code
     * creates one with icon.new StartupLimit().
     */
    public class StartupLimit {

        /**
         * status and isPass are ints that default to 0, and any other value is stored without a
         * range check.
         */
        private int status;
        private String toUrl;
        /**
         * startUpLimit is a String, not a number, so any limit it holds is left for the reader to
         * parse.
         */
        private String startUpLimit;
        private int isPass;


        public String getStartUpLimit() {
            return startUpLimit;
        }

        public void setStartUpLimit(String startUpLimit) {
            this.startUpLimit = startUpLimit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getToUrl() {
            return toUrl;
        }

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }
    }
}
