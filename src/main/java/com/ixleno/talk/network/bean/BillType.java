/*
 * Integer codes for bill kinds such as consumption, exchange and several payment channels. PAYPAL
 * is 2 although it is declared after 3 and 4, and no constant has the value 16.
 */
package com.ixleno.talk.network.bean;

public interface BillType {

    int CONSUME = 0;
    int EXCHANGE = 1;
    int ALIPAY = 3;
    int WXPAY = 4;
    int PAYPAL = 2;
    int GOOGLEPAY = 5;
    int REWARDVIDEO = 6;
    int APPLEPay = 7;
    int TEXTSAMPLEAPPLE = 8;
    int RECORDSAMPLEAPPLE = 9;

    int RECORDSAMPLE = 10;
    int LUCKWHEEL = 11;
    int PAYALIVIP = 12;
    int PAYWXVIP = 13;
    int APPLEPAYVIP = 14;
    int VIPCONSUME = 15;
    int RECOMMENT = 17;
    int REALBILL=18;



}
