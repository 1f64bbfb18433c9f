/*
 * Receives one API call's outcome: a parsed response, a failure message, or a code with its
 * message.
 */
package com.ixleno.talk.api2;

import com.ixleno.talk.network.bean.ResponseBean;

public interface ApiCallback<T> {

    void onSuccess(ResponseBean<T> responseBean);

    void onFailure(String detailMessage);

    void onDefeat(String code, String detailMessage);
}
