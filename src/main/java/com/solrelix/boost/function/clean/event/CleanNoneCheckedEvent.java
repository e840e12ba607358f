/*
 * Two plain constants, NONE and NOT_NOTE, with no state.
 */
package com.solrelix.boost.function.clean.event;

public enum CleanNoneCheckedEvent {
    NONE, NOT_NOTE
}
