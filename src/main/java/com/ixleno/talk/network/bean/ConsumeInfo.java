/*
 * Serializable snapshot of a user's quota and membership as the server reports it. It holds coins,
 * VIP and SVIP text allowances and sizes, day counts, end times and limits, all as strings.
 * textlength nests further ConsumeInfo entries of the same shape.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class ConsumeInfo implements Serializable {

    public String status;
    public String userid;
    public String coins;
    public String viptextnum;
    public String freetextnum;
    public String vipDays;
    public String viptextnumMonth;

    public String sviptextnumMonth;
    public String freetextsize;
    public String viptextsize;
    public String sviplimit;

    public String deladsnew;
    public String isshowtext;
    public String viplimit;
    public String isinsvip;

    public String upsvipmonths;
    public String coinsupdateindex;
    public String svipDays;
    public String descinfo;

    public String svipendtime;
    public String vipendtime;
    public String time;

    public String vipStatus;
    public List<ConsumeInfo> textlength;

}
