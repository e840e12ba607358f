package com.solrelix.boost.event.events;

/**
 * The screen that shows a function's result is asked to close.
 */
public class PageFinishEvent {
}
