// Stand-in for the commerce ad SDK's client params (com.cs.bd.ad.params): what the app tells the
// SDK about its user.
package com.cs.bd.ad.params;

public class ClientParams {

    private final String buyChannel;
    private final long installTime;
    private final boolean upgrade;
    private String useFrom;

    public ClientParams(String buyChannel, long installTime, boolean upgrade) {
        this.buyChannel = buyChannel;
        this.installTime = installTime;
        this.upgrade = upgrade;
    }

    public void setUseFrom(String useFrom) {
        this.useFrom = useFrom;
    }

    @Override
    public String toString() {
        return "buyChannel=" + buyChannel + " installTime=" + installTime + " upgrade=" + upgrade + " useFrom=" + useFrom;
    }
}
