/*
 * Plain holder of eight public String fields with no methods; each stays null until assigned.
 */
package com.ixleno.talk.network.bean;

public class PersonalInfo {
    public String timestamp;
    public String objective;
    public String time;
    public String scene;
    public String collectNum;
    public String key;
    public String content;
    public String look;
}
