package com.solrelix.boost.function.functionad.view.card;

import android.content.Context;
import android.view.ViewGroup;

import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.function.feellucky.luckyad.LuckyAdCard;
import com.solrelix.boost.function.functionad.view.AdPage;

/**
 * A native ad shown as a card on the page, the way the lucky screen shows it.
 */
public class AdCardView extends AdPage {

    private final LuckyAdCard card;

    public AdCardView(Context context, AdData adData, int type) {
        card = new LuckyAdCard(context, adData, type);
    }

    @Override
    protected void attachContent(ViewGroup container) {
        setContentView(card.createView(container));
    }

    @Override
    public void onShown() {
        card.onDisplay();
    }
}
