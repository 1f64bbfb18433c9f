/*
 * Catch-all Serializable response body shared by many server calls, so any one reply fills only a
 * few fields and leaves the rest null or default. It covers user profile, word and sentence study,
 * speech evaluation, remaining time and points, products, languages, room credentials, coupons,
 * translation text and pay parameters. Several fields differ only by letter case, such as userid
 * and userId or descinfo and descInfo, and are separate values.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    public String status;
    public String userid;
    public String userId;
    public String id;
    public String email;
    public String telephone;
    public String qr_code;
    public String sex;
    public String qq;
    public String weixin;
    public String photo;
    public String name;
    public String title;
    public String descinfo;
    public String descInfo;
    public String voiceurl;
    public String voice;


    public String sumscore;
    public String score;
    public String wordnum;
    public String sentencenum;
    public String total;
    public String dict;
    public String readType;
    public String spell;
    public String explanation;
    public String description;
    public String pronunciation;
    public String ukPronunciation;
    public String wordId;
    public String word;

    public String sentences;
    public String voiceUrl;
    public String pageNum;
    public String time;
    public String duration;
    public String deducttime;
    public String sessionId;
    public String countdown;

    /**
     * These are numeric, unlike most counts and amounts here, which arrive as strings.
     */
    public int remainingSeconds;
    public float remainingPoints;
    public String quantity;

    public List<PointInfo> numberdetail;
    public List<ChargeInfo> product;
    public List<String> orders;
    public LanguageBean fromLan;
    public LanguageBean toLan;

    public String sid;

    public String code;

    public LanguageBean data_list;
    /**
     * phoneticList and phoneticlist are distinct fields of the same type.
     */
    public List<SpeakEvaInfo> phoneticList;
    public List<SpeakEvaInfo> phoneticlist;

    public List<SpeakEvaInfo> wordresponselist;
    public SpeakEvaInfo data;
    public EvaInfo result;
    public List<SceneInfo> records;


    public boolean isfirstlogin;
    public String authcode;

    public boolean iscollected;

    public String body;
    public String phonetic;
    public String vipstatus;
    public String fee;
    //微信支付
    public Data paydata;

    //vip到期时间
    public String vipendtime;
    /**
     * The unified-order path copies outtradeno to tracking and mchId to the partner id, and puts
     * nonceStr, timestamp and sign into the PayReq.
     */
    public String outtradeno;
    public String nonceStr;
    public String prepayId;
    public String mchId;
    public String timestamp;
    public String sign;

    public String roomId;
    public String userSig;
    public String sdkAppId;

    //优惠券
    public List<CouponInfos> coupo;

    public String src_tts;
    public String dst;

    public List<BookInfo> studying;
    public List<BookInfo> studied;
    
    public boolean searchCount;

    public String expire_in;
    public String message;
    public String msg;

    public String Answer;
    public String Translation;
    public String trans;

    public String taskId;
    
    public String ossMp3Url;
    public String advice;
    public String accurateScore;
    public String fluencyScore;
    public String completenessScore;

    public String welcomeMessage;
}
