/*
 * Serializable holder of String fields only, with no methods; each is null until assigned.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;

public class SceneInfo implements Serializable {
    public String chatName;
    public String id;
    public String sceneName;
    public String cover;
    public String consumeType;
    public String fromDesc;
    public String recordtype;
    /**
     * Every field is a String with no conversion, so any numeric use of values such as quantity or
     * sumScore needs parsing by the caller, which fails on null or non-numeric text.
     */
    public String quantity;
    public String timeStr;
    public String sceneNameEn;
    public String roleType;
    public String sceneCover;
    public String sceneType;
    public String sceneDescription;
    public String startTime;


    public String target;
    public String sampleUrl;
    public String url;
    public String sceneImg;
    public String resourceName;


    public String word;
    public String sentence;
    public String translation;
    public String voiceUrl;
    public String author;
    public String desc;
    public String sentWords;
    public String sumScore;
    public String ukTts;
    public String translator;
    public String stJson;

    public String speakUrl;
}
