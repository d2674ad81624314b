/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig, which no registry serves: calls are
 * accepted and do nothing visible.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
