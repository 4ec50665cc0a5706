// Stands in for the ad/pay SDK's API error.
package com.yao.guang.base.services.function;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

public class ApiError {
    private final int code;
    private final String errorMsg;

    public ApiError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public static ApiError from(VolleyError error) {
        int code = error instanceof YGServerError ? ((YGServerError) error).getErrorCode() : -1;
        return new ApiError(code, error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
