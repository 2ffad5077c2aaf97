package com.minelio.lvzhoupurse.baiduface.a;

/**
 * A failed face request: the service's error_msg (for example "match user is not found" or
 * "liveness check fail"), or the reason the request could not be made.
 */
public class FaceSdkException extends Exception {

    private final String errorMessage;

    public FaceSdkException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
