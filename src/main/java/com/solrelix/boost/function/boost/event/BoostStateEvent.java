package com.solrelix.boost.function.boost.event;

/**
 * The boost moved to another state; an open boost list is out of date.
 */
public class BoostStateEvent {
}
