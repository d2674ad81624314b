package com.zaldenix.kkdapp.db.base;

/**
 * Observable that the database helpers hold for the creation of their database; nothing in the
 * app registers with it.
 */
public class DataObservable {
}
