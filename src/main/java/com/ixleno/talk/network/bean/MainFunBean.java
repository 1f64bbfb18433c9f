package com.ixleno.talk.network.bean;

/**
 * An entry of the home screen's function grid: its title and icon.
 */
public class MainFunBean {
    private String title;
    private int iconResId;

    public MainFunBean(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
