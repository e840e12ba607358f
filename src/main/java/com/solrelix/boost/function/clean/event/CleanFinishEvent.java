package com.solrelix.boost.function.clean.event;

/**
 * Posted when the clean done screen opens, so the clean screen closes.
 */
public class CleanFinishEvent {
}
