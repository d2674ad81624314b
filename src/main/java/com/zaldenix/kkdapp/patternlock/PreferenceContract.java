package com.zaldenix.kkdapp.patternlock;

/**
 * PreferenceContract - Defines the structure of the Preference file for password protection
 */
public class PreferenceContract {
    public static final String DEFAULT_THEME = "0";

    public static final String KEY_PATTERN_SHA1 = "pref_key_pattern_sha1";
    /**
     * Null default: reading with no stored pattern hash yields null.
     */
    public static final String DEFAULT_PATTERN_SHA1 = null;

    public static final String KEY_PATTERN_VISIBLE = "pref_key_pattern_visible";
    public static final Boolean DEFAULT_PATTERN_VISIBLE = true;

    public static final String KEY_THEME = "pref_key_theme";
}
