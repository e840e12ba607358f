/*
 * Lazily creates one shared instance that records the clean state and changes to the checked
 * sizes. Each change is posted on the app's event bus. The state sits in a static field that
 * starts at SCAN_DONE.
 */
package com.solrelix.boost.function.clean;

import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.clean.event.CleanCheckedFileSizeEvent;
import com.solrelix.boost.function.clean.event.CleanStateEvent;

/**
 * Holds the clean state and the checked sizes, and posts the clean events on the app's bus.
 */
public class CleanManager {

    private static CleanManager sInstance;
    private static CleanStateEvent sCleanState = CleanStateEvent.SCAN_DONE;

    public CleanManager(Context context) {
    }

    public static synchronized CleanManager getInstance() {
        if (sInstance == null) {
            sInstance = new CleanManager(BCleanApplication.getAppContext());
        }
        return sInstance;
    }

    public void postEvent(Object event) {
        BCleanApplication.postEvent(event);
    }

    /**
     * Adds a signed amount to the size the event already carries, then posts it.
     * CleanIgnoreManager passes a negative amount, so 500 checked minus an ignored 200 leaves 300.
     */
    public void addCheckedSize(CleanCheckedFileSizeEvent event, long size) {
        setCheckedSize(event, event.getSize() + size);
    }

    public void setCheckedSize(CleanCheckedFileSizeEvent event, long size) {
        event.setSize(size);
        postEvent(event);
    }

    /**
     * The total is read from CleanCheckedFileSizeEvent, not from this instance.
     */
    public long getCheckedSize() {
        return CleanCheckedFileSizeEvent.getTotalSize();
    }

    public CleanStateEvent getCleanState() {
        return sCleanState;
    }

    public void setCleanState(CleanStateEvent state) {
        sCleanState = state;
        postEvent(state);
    }
}
