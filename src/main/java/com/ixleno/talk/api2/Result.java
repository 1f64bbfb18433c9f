/*
 * Serializable business result made of a status code and its description. isSuccess is true only
 * for status 0, and any other status counts as failure. toString labels the description
 * "descinfo".
 */
package com.ixleno.talk.api2;

import java.io.Serializable;

/**
 * 通用业务错误码返回类
 */
public class Result implements Serializable {

    /**
     * 返回的错误码
     */
    private int status;
    /**
     * 错误码说明
     */
    private String descInfo;


    public String getDescInfo() {
        return descInfo;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    @Override
    public String toString() {
        return "Result{" +
                "status=" + status +
                ", descinfo='" + descInfo + '\'' +
                '}';
    }
}
