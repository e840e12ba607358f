package com.solrelix.boost.statistics.event;

import com.solrelix.boost.statistics.bean.StatisticsEvent;

/**
 * A statistics record of an attribution tracking event.
 */
public class StatisticsTrackEvent extends StatisticsEvent {
}
