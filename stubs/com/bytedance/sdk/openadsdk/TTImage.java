// Stand-in for the TT ad SDK's image of an ad (com.bytedance.sdk.openadsdk): its address.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
