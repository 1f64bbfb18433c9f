// Stand-in for the ByteDance conversion SDK's custom Android ID callback.
package com.bytedance.ads.convert.callback;

public interface ICustomAndroidIdCallback {
    String get();
}
