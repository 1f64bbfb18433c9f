/*
 * Holds a title and a selection flag, each with a getter and setter; the flag starts false and the
 * title null.
 */
package com.ixleno.talk.network.bean;

public class YasiTabBean {
    private String title;
    private boolean isSelect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
