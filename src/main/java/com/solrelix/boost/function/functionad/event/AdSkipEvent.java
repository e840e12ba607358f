package com.solrelix.boost.function.functionad.event;

/**
 * The ad's skip button was pressed.
 */
public class AdSkipEvent {
}
