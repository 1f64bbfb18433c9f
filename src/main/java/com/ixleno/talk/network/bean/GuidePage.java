/*
 * Read-only guide page with an image resource id, title, description and page type. The
 * constructor sets these values once, and they are exposed only through getters, with no setters.
 */
package com.ixleno.talk.network.bean;

public class GuidePage {
    private int imageResId;
    private String title;
    private String description;
    private int pageType;

    public GuidePage(int imageResId, String title, String description, int pageType) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
        this.pageType = pageType;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPageType() {
        return pageType;
    }
}
