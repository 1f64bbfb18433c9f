/*
 * Holds the string keys that name app events, so the sending and receiving sides compare against
 * the same constants. The values are all distinct, so no two events share a key. Receivers match
 * on the value, not on the field name.
 */
package com.ixleno.talk.event;

public class EventNames {
    public static final String               userInfo= "userinfo";
    public static final String        paymentPointSuccess = "pay_point_success";
    public static final String          refreshChatSet = "refresh_chat_set";
    /**
     * A separate key from refreshChatSet, so listeners for one do not receive the other.
     */
    public static final String         refreshChatSet2 = "refresh_chat_set2";
    public static final String         refreshIdScene = "refresh_id_scene";
    public static final String               from= "from";
    public static final String               vip= "vip";
    public static final String               agreeXieyi= "agree_xieyi";
    public static final String               refuseXieyi= "refuse_xieyi";
    public static final String               coin= "coin";
    public static final String                 updateHistory = "updata_history";
    public static final String                    resetHomeChat = "reset_home_chat";
    public static final String               login= "login";

    public static final String paymentVipSuccess = "pay_vip_success";

    public static final String loginComplete = "login_complete";
    /**
     * Values such as "login_cancle" here, "coupon_cancle", "updata_history" and "logining" differ
     * from their field names. Any code that builds a key by hand must copy the value exactly.
     */
    public static final String loginCancel = "login_cancle";
    public static final String reset= "reset";

    public static final String refreshWordbook = "refresh_wordbook";

    public static final String refreshAnchor= "refresh_anchor";

    public static final String refreshMyScene= "refresh_my_scene";

    public static final String getCoupon= "get_coupon";

    public static final String couponPay= "coupon_pay";

    public static final String couponCancel= "coupon_cancle";

    public static final String export = "export";

    public static final String loggingIn= "logining";

    public static final String initSdcard= "init_sdcard";

    public static final String refreshStudyPlan = "refresh_study_plan";

    public static final String refreshCreateCollect= "refresh_create_collect";

    //刷新收藏句响应
    public static final String refreshWordRecord= "refresh_word_record";

    //刷新保存句响应
    public static final String refreshSaveStatus= "refresh_save_status";

    //删除生词本响应
    public static final String deleteWordbook= "delete_wordbook";

    public static final String switchChat= "switch_chat";

    public static final String finish= "finish";
}
