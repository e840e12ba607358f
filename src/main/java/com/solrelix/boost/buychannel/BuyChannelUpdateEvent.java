package com.solrelix.boost.buychannel;

/**
 * Posted when the attribution SDK reports a buy channel.
 */
public class BuyChannelUpdateEvent {
}
