/* Stand-in for the vivo ad SDK (an ad service that is not rebuilt here): only the members this project calls. */
package com.vivo.ad.model;

public class AdError {
    /** The stand-in's code for "no ad to serve". */
    public static final int NO_AD = 404;
    private final String errorMsg;
    private final int errorCode;

    public AdError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
