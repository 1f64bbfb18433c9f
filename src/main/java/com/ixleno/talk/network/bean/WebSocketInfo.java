/*
 * Holder of mostly String fields that nests further instances through data and result, with no
 * methods.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class WebSocketInfo {

    public String grammarRight;
    public String grammarStatus;
    public boolean isLoading;
    public String isSpeak;
    public String anchor;
    public String role;
    // 语句
    public String sentence;
    public String sentence_trans;

    public String pronunciation;

    public String requestId;
    public String trans;
    public String voicepath;
    /**
     * voiceurl and voiceUrl are distinct fields differing only in case, as are msg and message, so
     * each must be read by its exact name.
     */
    public String voiceurl;

    public String type;
    public String msg;
    public String message;
    public String stJson;
    public List<SpeakEvaInfo> phonicList;


    public String code;
    public WebSocketInfo data;
    public String status;
    public String event;
    public WebSocketInfo result;

    public String standardUrl;
    public String voiceUrl;
    public String state;

}
