package com.solrelix.boost.function.functionad.event;

/**
 * The big result of a function was shown above its ad.
 */
public class BigResultShownEvent {
}
