package com.solrelix.boost.function.feellucky.event;

/**
 * The user tapped the lucky card's ad.
 */
public class LuckyCardClickEvent {
}
