// Stand-in for the commerce ad SDK's no-ad check (com.cs.bd.ad.avoid.ref), an ad service that no
// registry serves.
package com.cs.bd.ad.avoid.ref;

public class AvoidManager {

    public interface NoadListener {

        void onNoadFinish(boolean noad);
    }
}
