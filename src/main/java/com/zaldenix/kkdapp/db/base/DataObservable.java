package com.zaldenix.kkdapp.db.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of observers and tells each of them when the data it watches has changed.
 */
public class DataObservable {

    public interface DataObserver {
        void onDataChanged(Object data);
    }

    private final List<DataObserver> mObservers = new ArrayList<DataObserver>();

    public synchronized void registerObserver(DataObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregisterObserver(DataObserver observer) {
        mObservers.remove(observer);
    }

    /** Calls every registered observer, on the calling thread, in registration order. */
    public void notifyDataChanged(Object data) {
        List<DataObserver> observers;
        synchronized (this) {
            observers = new ArrayList<DataObserver>(mObservers);
        }
        for (DataObserver observer : observers) {
            observer.onDataChanged(data);
        }
    }
}
