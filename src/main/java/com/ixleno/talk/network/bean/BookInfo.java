/*
 * Study progress for one dictionary, with plan, daily and total counts kept as strings, plus flags
 * for today's and overall completion.
 */
package com.ixleno.talk.network.bean;

public class BookInfo {

    public String id;
    public String dictId;
    public String dictName;
    public String planNum;
    public String studyNumToday;
    public String studyNum;
    public String studyDays;
    public String wordNum;
    public String status;

    public boolean todayComplete;
    public boolean allComplete;

}
