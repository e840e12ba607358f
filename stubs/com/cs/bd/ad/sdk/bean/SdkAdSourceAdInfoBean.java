// Stand-in for the commerce ad SDK's loaded-ads bean (com.cs.bd.ad.sdk.bean): ads by code id.
package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkAdSourceAdInfoBean {

    private final Map<String, List<Object>> adViewLists = new LinkedHashMap<>();

    public void addAdViewList(String codeId, List<Object> ads) {
        adViewLists.put(codeId, ads);
    }

    public List<Object> getAdViewList(String codeId) {
        List<Object> ads = adViewLists.get(codeId);
        return ads != null ? ads : new ArrayList<Object>();
    }
}
