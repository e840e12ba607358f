// Stand-in for the MoPub native ad (com.mopub.nativeads), an ad service that no registry serves:
// once prepared on a view, the view's attachment to a window is the impression and its click the
// ad click.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeAd {

    private MoPubNativeEventListener eventListener;

    public View createAdView(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }

    public void renderAdView(View view) {
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onClick(v);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                eventListener.onImpression(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface MoPubNativeEventListener {

        void onImpression(View view);

        void onClick(View view);
    }
}
