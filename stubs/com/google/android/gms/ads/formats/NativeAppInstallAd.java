// Stand-in for the AdMob app install ad (com.google.android.gms.ads.formats), an ad service whose
// old formats no registry here serves: the assets an ad holds.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();
}
