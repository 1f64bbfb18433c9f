// Stand-in for Umeng share's platform enum.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
