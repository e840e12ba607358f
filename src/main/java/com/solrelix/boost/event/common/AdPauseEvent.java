/*
 * An event with no data; receivers react to its type alone.
 */
package com.solrelix.boost.event.common;

public class AdPauseEvent {
}
