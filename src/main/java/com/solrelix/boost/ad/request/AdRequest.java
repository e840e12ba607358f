/*
 * Holds one ad request. The entrance and order are fixed when create builds the request; the other
 * values are set by chained setters that each return the same request. The track flag, ad count
 * and extras are constant answers, not stored values.
 */
package com.solrelix.boost.ad.request;

import android.content.Context;

/**
 * One ad request: the entrance that asks, its slot order, and the ad position it is dispatched to.
 */
public class AdRequest {

    private final int entrance;
    private final int order;
    private boolean alwaysLoop;
    private int adPosition;
    /**
     * Screen the load runs with. AdCache.request puts in its own context when this is null, and
     * keeps a copy without it for reloads.
     */
    private Context context;

    private AdRequest(int entrance, int order) {
        this.entrance = entrance;
        this.order = order;
    }

    /**
     * The only way to build a request, since the constructor is private.
     */
    public static AdRequest create(int entrance, int order) {
        return new AdRequest(entrance, order);
    }

    public AdRequest setAlwaysLoop(boolean alwaysLoop) {
        this.alwaysLoop = alwaysLoop;
        return this;
    }

    public AdRequest setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public int getEntrance() {
        return entrance;
    }

    public int getOrder() {
        return order;
    }

    public boolean isAlwaysLoop() {
        return alwaysLoop;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Always true; AdCache hands it to the splash runnable for GDT sources.
     */
    public boolean isTrackEnabled() {
        return true;
    }

    public int getAdCount() {
        return 1;
    }

    /**
     * No caller sets extras on a request.
     */
    public Object getExtra(String key) {
        return null;
    }

    @Override
    public String toString() {
        return "AdRequest{entrance=" + entrance + ", order=" + order + ", position=" + adPosition + ", loop=" + alwaysLoop + "}";
    }
}
