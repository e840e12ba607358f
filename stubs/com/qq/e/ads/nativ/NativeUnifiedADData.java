// Stand-in for the GDT ad SDK's native ad (com.qq.e.ads.nativ): an ad's texts and image
// addresses, as its loader hands them over.
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;

    public NativeUnifiedADData(String title, String desc, String iconUrl, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
