/*
 * Pairs a gateway error code string with its message; the one constant carries code -2007 for a
 * network exception.
 */
package com.sdk.client.model.code;

public enum ResponseCode {
    TOP_RSP_NETWORK_EXCEPTION("-2007", "网络异常");

    private final String code;
    private final String message;

    ResponseCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
