// Stand-in for Aliyun one-tap sign-in's log reporter.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
