package com.solrelix.boost.function.boost.event;

/**
 * The boost screen has handed the selected apps on to be stopped.
 */
public class BoostFinishedEvent {
}
