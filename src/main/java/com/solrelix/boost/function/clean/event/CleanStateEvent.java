/*
 * The phases CleanHelper moves through: scanning, scan done, deleting, then delete done.
 */
package com.solrelix.boost.function.clean.event;

public enum CleanStateEvent {
    SCAN_ING, SCAN_DONE, DELETE_ING, DELETE_DONE
}
