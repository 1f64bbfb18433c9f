// Stand-in for the ByteDance conversion SDK's config object: holds what it is given.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.ICustomAndroidIdCallback;
import com.bytedance.ads.convert.callback.ICustomOaidCallback;

public class BDConvertConfig {
    public boolean autoStart, enableLog, enablePlay, autoTrackEnabled;
    public ICustomOaidCallback oaidCallback;
    public ICustomAndroidIdCallback androidIdCallback;

    public void setAutoStart(boolean v) { autoStart = v; }
    public void setEnableLog(boolean v) { enableLog = v; }
    public void setEnablePlay(boolean v) { enablePlay = v; }
    public void setAutoTrackEnabled(boolean v) { autoTrackEnabled = v; }
    public void setCustomOaidCallback(ICustomOaidCallback cb) { oaidCallback = cb; }
    public void setCustomAndroidIdCallback(ICustomAndroidIdCallback cb) { androidIdCallback = cb; }
}
