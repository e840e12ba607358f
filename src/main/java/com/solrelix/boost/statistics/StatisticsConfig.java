package com.solrelix.boost.statistics;

public class StatisticsConfig {

    // The channel that the statistics and the attribution SDK report this build under.
    public static final int CHANNEL_ID = 200;
}
