/*
 * Coin balance reply for one user, with status and description.
 */
package com.ixleno.talk.network.bean;

public class ConsumCoins {

    public String status;
    public int coins;
    public String userid;
    public String descinfo;

}
