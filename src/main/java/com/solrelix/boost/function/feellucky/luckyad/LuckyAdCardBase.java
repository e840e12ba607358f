package com.solrelix.boost.function.feellucky.luckyad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.view.BaseAdView;

/**
 * A card of the lucky screen that shows one ad for a function: it builds its view once and is
 * told when it starts, is displayed and stops.
 */
public abstract class LuckyAdCardBase extends BaseAdView {

    protected final Context context;
    protected final int functionType;
    protected final LayoutInflater inflater;

    public LuckyAdCardBase(Context context, int functionType) {
        this.context = context;
        this.functionType = functionType;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View createView(ViewGroup parentView);

    public abstract AdData getAd();

    public void onStart() {
    }

    public void onDisplay() {
    }

    public void onStop() {
    }
}
