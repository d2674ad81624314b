/*
 * Stand-in for the Umeng push SDK's UMessage, which no registry serves: the fields the app reads
 * from a push message (it is also turned into and read from JSON with Gson).
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String url;
    public String activity;
    /** What a click does, e.g. "go_activity", "go_url" or "go_app". */
    public String after_open;
    public Map<String, String> extra;
}
