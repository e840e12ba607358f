package com.cs.bd.buychannel.buyChannel.bean;

/**
 * Stand-in for the buy-channel SDK's channel record (shrunk name a).
 */
public class a {

    private final String mBuyChannel;
    private final int mCode;
    private final boolean mAvailable;

    public a() {
        this(null, 0, false);
    }

    public a(String buyChannel, int code, boolean available) {
        mBuyChannel = buyChannel;
        mCode = code;
        mAvailable = available;
    }

    public String e() {
        return mBuyChannel;
    }

    public int b() {
        return mCode;
    }

    public boolean a() {
        return mAvailable;
    }
}
