/*
 * Serializable holder of String fields plus a list of CreaterInfo entries, with no behaviour.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class SortInfo implements Serializable {
    public String id;
    public String cover;
    public String promptNo;
    public String category;
    public String role;
    /**
     * collected is a String, not a boolean, so callers compare text rather than test a flag.
     */
    public String collected;
    public String description;
    public List<CreaterInfo> promptArray;
}
