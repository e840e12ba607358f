// Stand-in for the GDT ad SDK's splash ad (com.qq.e.ads.splash), an ad service no registry
// serves: it fetches nothing. Without an app id or a position id it reports no ad (error 4001);
// otherwise it puts a plain view into the container and reports it presented and exposed. A click
// on that view is an ad click, a click on the skip view dismisses the ad.
package com.qq.e.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final Context context;
    private final View skipView;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipView = skipView;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void preLoad() {
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(4001, "no app id or position id"));
            return;
        }
        final View adView = new View(context);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(adView);
                listener.onADDismissed();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
    }
}
