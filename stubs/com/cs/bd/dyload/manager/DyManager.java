// Stand-in for the commerce dynamic loader (com.cs.bd.dyload.manager), a part of the ad service
// that no registry serves: it keeps the client params the app gives it and loads no plug-in.
package com.cs.bd.dyload.manager;

import android.content.Context;

import com.cs.bd.dyload.update.AbsClientParams;

public class DyManager {

    private static DyManager sInstance;
    private static boolean sUseTestAbServer;
    private AbsClientParams clientParams;

    public static void setUseTestAbServer(boolean useTestAbServer) {
        sUseTestAbServer = useTestAbServer;
    }

    public static synchronized DyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DyManager();
        }
        return sInstance;
    }

    public AbsClientParams getClientParams() {
        return clientParams;
    }

    public void setClientParams(AbsClientParams clientParams) {
        this.clientParams = clientParams;
    }
}
