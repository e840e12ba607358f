package com.solrelix.boost.ad.splash;

/**
 * Dispatches an entrance's request to its ad position: the commerce SDK module that serves the
 * entrance, which has the entrance's number. Position 10 serves no ad.
 */
public class AdDispatcher {

    public int getAdPosition(int entrance) {
        return entrance;
    }

    public int getAdPosition(int entrance, int order) {
        return getAdPosition(entrance);
    }

    public int getAdPosition(int entrance, boolean alwaysLoop, int order) {
        return getAdPosition(entrance);
    }
}
