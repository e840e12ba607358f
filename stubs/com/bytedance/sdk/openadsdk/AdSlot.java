// Stand-in for the TT ad SDK's request slot (com.bytedance.sdk.openadsdk): the code id, the ad
// count and the sizes that the stand-in loader builds its ads from.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private int adCount = 1;
    private int imageWidth;
    private int imageHeight;
    private float expressWidth;

    String getCodeId() {
        return codeId;
    }

    int getAdCount() {
        return adCount;
    }

    int getImageWidth() {
        return imageWidth;
    }

    int getImageHeight() {
        return imageHeight;
    }

    float getExpressWidth() {
        return expressWidth;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * This stub ignores the setting, as it does orientation, native type, reward and user id;
         * the SDK's builder keeps them in the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        /**
         * The height is dropped here; only the width reaches the slot.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
