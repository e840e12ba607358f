package com.solrelix.boost.ad.data;

import java.util.List;

/**
 * The ads loaded for one entrance, and whether they have been shown.
 */
public class AdItem {

    private final List<AdData> adList;
    private boolean shown;

    public AdItem(List<AdData> adList) {
        this.adList = adList;
    }

    public List<AdData> getAdList() {
        return adList;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown() {
        shown = true;
    }
}
