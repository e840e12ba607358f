// Stand-in for the commerce ad SDK's outer loader (com.cs.bd.ad.params): the app loads the ads of
// an outer source (one whose SDK the app holds) and reports back through the listener.
package com.cs.bd.ad.params;

import com.cs.bd.ad.bean.AdModuleData;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

public interface OuterAdLoader {

    void loadAd(AdModuleData module, OuterSdkAdSourceListener listener);

    interface OuterSdkAdSourceListener {

        void onFinish(SdkAdSourceAdInfoBean bean);

        void onException(int code);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);
    }
}
