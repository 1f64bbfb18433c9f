/*
 * Unchecked exception that carries an integer error code alongside its message, readable through
 * getCode.
 */
package com.ixleno.talk.api2;

public class ApiException extends RuntimeException{

    private int code;
    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.code = errorCode;
    }


    public int getCode(){
        return code;
    }



}
