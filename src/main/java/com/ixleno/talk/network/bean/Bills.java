/*
 * One bill entry in a list; isExpanded holds the row's expand state and starts false.
 */
package com.ixleno.talk.network.bean;

public class Bills {

    public String name;
    public String time;
    public String fee;
    public String type;
    public String description;
    public String tradeno;
    public String lvl;
    public String userid;
    // 展开
    public boolean isExpanded=false;


}
