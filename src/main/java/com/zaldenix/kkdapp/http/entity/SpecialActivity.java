package com.zaldenix.kkdapp.http.entity;

/**
 * Special activity block of HomeData. The app reads none of its keys.
 */
public class SpecialActivity {
}
