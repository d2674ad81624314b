package com.zaldenix.kkdapp.http.entity;

/**
 * The kkxfInfo block of HomeData. The app reads none of its keys.
 */
public class KkxfInfo {
}
