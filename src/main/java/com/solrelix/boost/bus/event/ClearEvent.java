/*
 * Empty event class; posting it carries its type alone.
 */
package com.solrelix.boost.bus.event;

public class ClearEvent {
}
