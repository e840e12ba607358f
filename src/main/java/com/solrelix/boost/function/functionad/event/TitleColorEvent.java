package com.solrelix.boost.function.functionad.event;

/**
 * An ad asks the result screen to colour its title.
 */
public class TitleColorEvent {
}
