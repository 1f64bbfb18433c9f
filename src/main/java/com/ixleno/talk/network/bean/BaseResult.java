/*
 * Minimal server reply carrying only a status and a description text.
 */
package com.ixleno.talk.network.bean;

public class BaseResult {

    public String status;
    public String descinfo;
}
