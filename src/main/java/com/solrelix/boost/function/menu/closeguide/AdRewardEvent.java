package com.solrelix.boost.function.menu.closeguide;

/**
 * A reward video ended: rewarded when it played to its end.
 */
public class AdRewardEvent {

    private final String trackInfo;
    private final boolean rewarded;

    public AdRewardEvent(String trackInfo, boolean rewarded) {
        this.trackInfo = trackInfo;
        this.rewarded = rewarded;
    }
}
