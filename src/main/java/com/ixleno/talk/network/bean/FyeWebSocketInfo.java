/*
 * Message envelope with app keys, action, state and status, sender and receiver, language codes
 * and asr text fields. body nests another envelope of the same type, and sampling_rate is the only
 * int field.
 */
package com.ixleno.talk.network.bean;

public class FyeWebSocketInfo {

    public String app_key;
    public String action;
    public String app_id;
    public String object;
    public String state;
    public String msg;
    public String status;
    public FyeWebSocketInfo body;
    public String msgType;
    public String from;
    public String type;
    public String to;
    public String fromLan;
    public String toLan;
    public String transLan;
    public String endTime;
    public String asrIndex;
    public String textArea;

    public String asrText;
    public String asrTrans;

    public int sampling_rate;

}
