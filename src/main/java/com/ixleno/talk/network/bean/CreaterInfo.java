/*
 * Serializable content box description: type, content, order, height, number limit, display and
 * removal flags, and box name.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;

public class CreaterInfo implements Serializable {
    public String type;
    public String content;
    public String order;
    public String height;
    public String numLimit;
    public boolean limitDisplay;
    public boolean remove;
    public String boxname;

}
