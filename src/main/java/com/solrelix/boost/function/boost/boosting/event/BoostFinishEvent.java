package com.solrelix.boost.function.boost.boosting.event;

/**
 * Posted when a boost has ended.
 */
public class BoostFinishEvent {
}
