package com.zaldenix.kkdapp.http.entity;

/**
 * Safety block of HomeData. The app reads none of its keys.
 */
public class Saftydata {
}
