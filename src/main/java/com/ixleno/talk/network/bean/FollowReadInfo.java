/*
 * One sentence with its translation, a local voice path and a standard audio url.
 */
package com.ixleno.talk.network.bean;

public class FollowReadInfo {
    public String sentence;
    public String trans;

    public String voicePath;

    public String standardUrl;

}
