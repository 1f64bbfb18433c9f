// Stand-in for the ByteDance conversion SDK's custom OAID callback.
package com.bytedance.ads.convert.callback;

public interface ICustomOaidCallback {
    String get();
}
