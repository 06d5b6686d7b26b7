// Stand-in for Fast Android Networking's ANError: a failed request, carrying the HTTP status
// (0 when no connection was made) and the reply body.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, Throwable cause) {
        super(cause != null ? cause.toString() : "HTTP " + errorCode, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        if (errorCode == 0) {
            return "connectionError";
        }
        return getCause() != null ? "parseError" : "responseFromServerError";
    }

    /** Short description of the reply ("code=..., body=..."), as printed by the callers. */
    public String getResponse() {
        return "code=" + errorCode + ", body=" + errorBody;
    }
}
