/*
 * Carries no data; its type alone signals that the language changed.
 */
package com.solrelix.boost.language.event;

public class LanguageChangedEvent {
}
