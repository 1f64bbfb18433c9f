/*
 * Serializable product entry with id, name, quantity, several price strings and subscription
 * flags. descInfo and descinfo are distinct fields because they differ only by case, and product
 * nests further ChargeInfo items.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class ChargeInfo implements Serializable {

    public String id;
    public String productid;
    public String productname;

    public String quantity;
    public String quantityUnit;
    public String orginalprice;
    public String firstpromoteprice;
    public String realprice;
    public String descInfo;
    public String status;

    public String duration;
    public String descinfo;
    public String sort;
    public String title;
    public String price;

    public String promotionPrice;
    public String subscribePrice;
    public String producttype;
    public String issubscribe;
    public String sellquantity;

    public List<ChargeInfo> product;



}
