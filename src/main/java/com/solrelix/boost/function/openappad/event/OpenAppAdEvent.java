/*
 * An event with no fields; its type alone is the message.
 */
package com.solrelix.boost.function.openappad.event;

public class OpenAppAdEvent {
}
