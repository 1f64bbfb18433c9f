// Stand-in for the ByteDance (Ocean Engine) conversion SDK entry point: keeps the config, reports nothing.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    private BDConvertConfig config;

    public void init(Context context, BDConvertConfig config) {
        this.config = config;
    }
}
