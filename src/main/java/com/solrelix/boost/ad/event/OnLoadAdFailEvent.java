package com.solrelix.boost.ad.event;

/**
 * The ad of the result page could not be loaded.
 */
public class OnLoadAdFailEvent {
}
