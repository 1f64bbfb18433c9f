/*
 * Serializable holder of four public String fields with no methods, each null until set.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;

public class PointInfo implements Serializable {
    public String remainingfree;
    public String remainingquantity;
    public String oil;
    public String sellgroup;
}
