package com.common.core.api.base.error;

/**
 * A failed gateway request: the server's error code and message.
 */
public final class ErrorCode {
    private final String errorCode;
    private final String errorMessage;

    public ErrorCode(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
