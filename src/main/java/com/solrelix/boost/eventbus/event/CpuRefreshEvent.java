package com.solrelix.boost.eventbus.event;

/**
 * The CPU row of a list is to be drawn again.
 */
public class CpuRefreshEvent {
}
