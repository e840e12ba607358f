package com.solrelix.boost.function.functionad.event;

/**
 * The ad's close button was pressed.
 */
public class AdCloseEvent {
}
