// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: an error code, a message and extra info, as read by the result handlers.
package com.oppwa.mobile.connect.exception;

public class PaymentError {
    private final String errorCode;
    private final String errorMessage;
    private final String errorInfo;

    public PaymentError(String errorCode, String errorMessage, String errorInfo) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
