// Stand-in for the Tencent GDT (com.qq.e) SDK: a load or play error.
package com.qq.e.comm.util;

public class AdError {
    /** The stand-in's no-fill code: a request without a placement id. */
    public static final int NO_FILL = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The no-fill error for this placement, or null when it can be filled. */
    public static AdError noFill(String posId) {
        return posId == null || posId.isEmpty() ? new AdError(NO_FILL, "no ad for an empty placement id") : null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
