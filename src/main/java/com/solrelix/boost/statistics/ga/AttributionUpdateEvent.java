package com.solrelix.boost.statistics.ga;

/**
 * Posted when GaAttributionManager has a new attribution.
 */
public class AttributionUpdateEvent {
}
