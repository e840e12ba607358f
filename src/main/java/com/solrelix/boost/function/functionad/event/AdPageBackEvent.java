package com.solrelix.boost.function.functionad.event;

/**
 * The user left the ad page through its back sign.
 */
public class AdPageBackEvent {
}
