// Stand-in for Umeng share's WeChat callback activity: hands WeChat's answer to UMShareAPI and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onWeChatResponse(getIntent());
        finish();
    }
}
