// Stand-in for the Qiyu (NetEase) SDK's notification settings.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
