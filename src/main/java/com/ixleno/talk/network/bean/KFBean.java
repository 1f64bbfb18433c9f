package com.ixleno.talk.network.bean;

/**
 * One item of the customer-service user profile, sent as JSON; index and label are left out of
 * the JSON when not given.
 */
public class KFBean {
    private Integer index;
    private String key;
    private String label;
    private String value;

    public KFBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KFBean(int index, String key, String label, String value) {
        this.index = index;
        this.key = key;
        this.label = label;
        this.value = value;
    }
}
