// Stand-in for the Facebook Audience Network native ad (com.facebook.ads), an ad service that no
// registry serves; the app only tells it apart from other ads.
package com.facebook.ads;

public class NativeAd {
}
