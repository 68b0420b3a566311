// A stand-in for Fast Android Networking's ANError: the HTTP status of a failed request, or 0
// when no response came.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;

    public ANError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
