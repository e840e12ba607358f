// Stand-in for the TT ad SDK's loader (com.bytedance.sdk.openadsdk): it fetches nothing and
// answers from the slot it is asked with. A slot without a code id fails with error 40001;
// otherwise the listener gets the slot's ad count of ads built from the slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    private static final int ERROR_NO_CODE_ID = 40001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Every listener here is called at once on the calling thread, before the load method returns.
     * The SDK answers asynchronously, after a network request.
     */
    private boolean failed(AdSlot slot, ErrorListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(ERROR_NO_CODE_ID, "no code id");
            return true;
        }
        return false;
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        return ads;
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        if (!failed(slot, listener)) {
            listener.onBannerAdLoad(new TTBannerAd(context, slot));
        }
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (!failed(slot, listener)) {
            listener.onNativeExpressAdLoad(expressAds(slot));
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadInteractionExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadInteractionExpressAd(slot, listener);
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (!failed(slot, listener)) {
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeAd(context, slot));
            }
            listener.onNativeAdLoad(ads);
        }
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (!failed(slot, listener)) {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTFeedAd(context, slot));
            }
            listener.onFeedAdLoad(ads);
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!failed(slot, listener)) {
            // This stub never calls onFullScreenVideoCached, which the SDK calls once the video is
            // cached.
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(context, slot));
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!failed(slot, listener)) {
            // This stub never calls onRewardVideoCached, which the SDK calls once the video is
            // cached.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(context, slot));
        }
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        if (!failed(slot, listener)) {
            // This stub never calls onTimeout, even though the SDK's splash loader can time out.
            listener.onSplashAdLoad(new TTSplashAd(context, slot));
        }
    }

    interface ErrorListener {

        void onError(int code, String message);
    }

    public interface BannerAdListener extends ErrorListener {

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {

        void onFullScreenVideoCached();

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
