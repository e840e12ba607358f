// Stand-in for the commerce dynamic loader's client params (com.cs.bd.dyload.update), a part of
// the ad service that no registry serves: the app fills in where its user came from.
package com.cs.bd.dyload.update;

public abstract class AbsClientParams {

    private String buyChannel;
    private String userFrom;

    public void setUserFrom(String buyChannel, String userFrom) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
    }
}
