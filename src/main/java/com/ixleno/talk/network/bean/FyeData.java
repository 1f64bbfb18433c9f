/*
 * Serializable reply holding telephone and translation prices, total time, room id, password and
 * user signature, plus product, nation and language lists. descInfo and descinfo are distinct
 * fields.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class FyeData implements Serializable {

    public String descInfo;
    public String num;
    public String tel_price;
    public String descinfo;
    public String telphone;
    public String status;
    public String total_time;
    public String roomId;
    public String translate_price;
    public String password;
    public String userSig;
    public List<ChargeInfo> product;
    public List<CountryInfo> nations;

    public LanguageBean fromLan;
    public LanguageBean toLan;
    public LanguageBean data_list;

    public String translate_platform;
}
