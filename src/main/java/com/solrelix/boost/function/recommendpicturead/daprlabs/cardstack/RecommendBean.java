/*
 * Holds the five strings of one recommended item. They are set once in the constructor and read
 * through the getters, and the card views take the bean in bindData.
 */
package com.solrelix.boost.function.recommendpicturead.daprlabs.cardstack;

/**
 * One recommended item of the card stack: its texts and the addresses of its images.
 */
public class RecommendBean {

    private final String title;
    private final String subtitle;
    private final String description;
    private final String previewUrl;
    private final String iconUrl;

    /**
     * All five arguments are strings, so a swap in their order still compiles; keep the order
     * title, subtitle, description, preview, then icon.
     */
    public RecommendBean(String title, String subtitle, String description, String previewUrl, String iconUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.previewUrl = previewUrl;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
