/*
 * Holder of String fields and an end flag that defaults false, nesting one further instance
 * through payload.
 */
package com.ixleno.talk.network.bean;

public class TRTCInfo {

    public String roundid;
    public String taskid;
    public boolean end;
    public String type;
    public String sender;
    public TRTCInfo payload;
    public String start_time;
    public String end_time;
    public String text;

}
