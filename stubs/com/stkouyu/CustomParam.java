// Stand-in for the stkouyu engine's extra request parameter.
package com.stkouyu;

public class CustomParam {
    public final String key;
    public final String value;

    public CustomParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
