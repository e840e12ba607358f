// Stand-in for the Facebook Audience Network native ad (com.facebook.ads), an ad service that no
// registry serves: an ad's texts and image addresses, as its loader hands them over.
package com.facebook.ads;

public class NativeAd {

    private final String title;
    private final String body;
    private final String callToAction;
    private final String iconUrl;

    public NativeAd(String title, String body, String callToAction, String iconUrl) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getAdIconUrl() {
        return iconUrl;
    }
}
