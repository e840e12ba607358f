package com.cs.bd.buychannel;

/**
 * Stand-in for the buy-channel SDK's update listener (shrunk name g).
 */
public interface g {

    void a(String buyChannel);
}
