package com.solrelix.boost.function.boost.enablesuper;

/**
 * The deeper boost was switched on; the boost can go on.
 */
public class EnableSuperEvent {
}
