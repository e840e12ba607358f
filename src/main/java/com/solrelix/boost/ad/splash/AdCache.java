package com.solrelix.boost.ad.splash;

import android.content.Context;
import android.util.SparseArray;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleData;
import com.cs.bd.ad.params.OuterAdLoader;
import com.mopub.nativeads.NativeAd;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdItem;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.ad.event.AdFinishedEvent;
import com.solrelix.boost.ad.event.AdShowEvent;
import com.solrelix.boost.ad.request.AdRequest;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ads of each entrance through the commerce SDK and keeps them by entrance until they
 * have been shown and the cache is refreshed. Loads of outer sources go to the TT loader, or for
 * GDT to the splash on the request's screen.
 */
public class AdCache {

    private final Context context;
    private final SparseArray<AdItem> ads = new SparseArray<>();
    private final SparseArray<AdRequest> requests = new SparseArray<>();

    public AdCache(Context context) {
        this.context = context;
    }

    public void request(final AdRequest request) {
        if (request.getContext() == null) {
            request.setContext(context);
        }
        final int entrance = request.getEntrance();
        // Kept for the reload without the request's screen, which the cache must not hold.
        requests.put(entrance, AdRequest.create(entrance, request.getOrder()).setAdPosition(request.getAdPosition()));
        AdSdkApi.loadAd(request.getContext(), request.getAdPosition(), new OuterAdLoader() {
            @Override
            public void loadAd(AdModuleData module, OuterSdkAdSourceListener listener) {
                if ("gdt".equals(module.getSource())) {
                    BCleanApplication.post(new SplashAdRunnable(request.getContext(), listener, module.getAppId(), module.getCodeId(), request.isTrackEnabled()));
                } else {
                    TtAdLoader.loadAd(request, module.getCodeId(), module.getStyle(), listener);
                }
            }
        }, new AdSdkApi.AdLoadListener() {
            @Override
            public void onAdLoaded(AdModuleData module, List<Object> rawAds) {
                List<AdData> adList = new ArrayList<>();
                for (Object rawAd : rawAds) {
                    adList.add(new AdData(module, rawAd));
                }
                ads.put(entrance, new AdItem(adList));
                Logger.log("BCleanAdCache", "entrance " + entrance + " loaded " + adList.size());
            }

            @Override
            public void onAdFail(int code) {
                Logger.log("BCleanAdCache", "entrance " + entrance + " failed: " + code);
                onAdFinished(request);
            }

            @Override
            public void onAdShowed(Object ad) {
                onAdShown(entrance);
            }

            @Override
            public void onAdClicked(Object ad) {
                AdCache.this.onAdClicked(entrance);
            }

            @Override
            public void onAdClosed(Object ad) {
                onAdFinished(request);
            }
        });
    }

    /**
     * A screen that asked with its own context hears when its ad is over.
     */
    private void onAdFinished(AdRequest request) {
        if (request.getContext() != context) {
            BCleanApplication.postEvent(new AdFinishedEvent(request.getEntrance()));
        }
    }

    public void requestByEntrance(int entrance, int order, int position) {
        request(AdRequest.create(entrance, order).setAdPosition(position));
    }

    public AdItem getAd(int entrance) {
        return ads.get(entrance);
    }

    public void handleShowEvent(AdShowEvent event, int position) {
        onAdShown(event.getEntrance());
    }

    /**
     * Reports the first show of the entrance's ads; the orders name the slots that show them.
     */
    public void onAdShown(int entrance, int... orders) {
        AdItem item = ads.get(entrance);
        if (item != null && !item.isShown()) {
            item.setShown();
            AdViewBinder.uploadShow(context, item.getAdList().get(0));
        }
    }

    public void onAdClicked(int entrance, int... orders) {
        AdItem item = ads.get(entrance);
        if (item != null) {
            AdData ad = item.getAdList().get(0);
            AdSdkApi.sdkAdClickStatistic(context, ad.getModuleData(), ad.getRawAd());
        }
    }

    public void onMopubClicked(AdModuleData moduleData, NativeAd nativeAd) {
        AdSdkApi.sdkAdClickStatistic(context, moduleData, nativeAd);
    }

    /**
     * Loads again each entrance whose ads have been shown.
     */
    public void refresh() {
        List<AdRequest> reloads = new ArrayList<>();
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (ads.valueAt(i).isShown()) {
                reloads.add(requests.get(ads.keyAt(i)));
                ads.removeAt(i);
            }
        }
        for (AdRequest request : reloads) {
            request(request);
        }
    }
}
