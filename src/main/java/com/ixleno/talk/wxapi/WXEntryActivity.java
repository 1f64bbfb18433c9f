package com.ixleno.talk.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/** WeChat's sign-in callback, which the share SDK's WeChat sign-in returns through. */
public class WXEntryActivity extends WXCallbackActivity {
}
