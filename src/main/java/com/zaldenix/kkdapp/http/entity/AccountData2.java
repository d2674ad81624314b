package com.zaldenix.kkdapp.http.entity;

/**
 * Withdrawable amount block of AppData. The app reads none of its keys.
 */
public class AccountData2 {
}
