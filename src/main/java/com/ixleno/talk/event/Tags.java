/*
 * Shared string tags, each distinct, so code that sets or compares a tag uses one value.
 */
package com.ixleno.talk.event;

public class Tags {

    public static final String refreshTag= "refresh";
    public static final String recordTag= "record";
    public static final String musicTag= "music";

}
