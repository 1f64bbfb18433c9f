package com.ixleno.talk.api2;

import com.ixleno.talk.network.bean.ResponseBean;

public interface ApiCallback {

    void onSuccess(ResponseBean responseBean);

    void onFailure(String detailMessage);

    void onDefeat(String code, String detailMessage);
}
