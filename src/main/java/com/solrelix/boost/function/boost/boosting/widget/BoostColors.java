/*
 * Holds one shared ARGB colour constant for boost code to use.
 */
package com.solrelix.boost.function.boost.boosting.widget;

public class BoostColors {

    public static final int BACKGROUND = 0xFF1E88E5;
}
