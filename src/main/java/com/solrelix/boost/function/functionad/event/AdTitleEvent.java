package com.solrelix.boost.function.functionad.event;

/**
 * An ad took over the result screen's title.
 */
public class AdTitleEvent {
}
