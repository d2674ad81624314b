package com.zaldenix.kkdapp.http.entity;

/**
 * Stop notice block of EveryDayData. The app reads none of its keys.
 */
public class StopInfoEntity {
}
