// Stand-in part of the commerce ad SDK (com.cs.bd.ad): one of its own (offer) ads, as its server
// hands it over: the app's name, a line about it and the addresses of its icon and banner.
package com.cs.bd.ad.bean;

public class AdInfoBean {

    private final String name;
    private final String remark;
    private final String icon;
    private final String banner;

    public AdInfoBean(String name, String remark, String icon, String banner) {
        this.name = name;
        this.remark = remark;
        this.icon = icon;
        this.banner = banner;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }
}
