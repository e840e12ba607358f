package com.solrelix.boost.event.events;

/**
 * A function's result screen has been left.
 */
public class PageLeaveEvent {
}
