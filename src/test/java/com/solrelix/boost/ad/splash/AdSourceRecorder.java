/*
 * Records each callback a loader makes as a short string in events, in call order, so a test can
 * compare the whole sequence in one assertEquals. onFinish also keeps the bean, so its ad list can
 * be inspected; exceptions keep their code, as in "exception -2".
 */
package com.solrelix.boost.ad.splash;

import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a loader reports to the commerce SDK.
 */
class AdSourceRecorder implements OuterAdLoader.OuterSdkAdSourceListener {

    final List<String> events = new ArrayList<>();
    SdkAdSourceAdInfoBean bean;

    @Override
    public void onFinish(SdkAdSourceAdInfoBean bean) {
        this.bean = bean;
        events.add("finish");
    }

    @Override
    public void onException(int code) {
        events.add("exception " + code);
    }

    @Override
    public void onAdShowed(Object ad) {
        events.add("showed");
    }

    @Override
    public void onAdClicked(Object ad) {
        events.add("clicked");
    }

    @Override
    public void onAdClosed(Object ad) {
        events.add("closed");
    }
}
