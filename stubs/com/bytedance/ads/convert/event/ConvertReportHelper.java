// Stand-in for the ByteDance conversion SDK's event reporter: reports nothing.
package com.bytedance.ads.convert.event;

public class ConvertReportHelper {
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean isSuccess, int amount) {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
    }
}
