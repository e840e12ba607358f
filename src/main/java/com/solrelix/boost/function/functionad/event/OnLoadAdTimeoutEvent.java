package com.solrelix.boost.function.functionad.event;

/**
 * The ad of the result page took too long to load.
 */
public class OnLoadAdTimeoutEvent {
}
