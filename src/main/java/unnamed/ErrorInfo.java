/*
 * Holds a numeric error code and message, built directly or from a Volley error. Only
 * YGServerError supplies a server code; every other error maps to code -1 with an empty message.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

public class ErrorInfo {
    public int code;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorInfo fromVolleyError(VolleyError error) {
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            return new ErrorInfo(serverError.getErrorCode(), error.getMessage());
        }
        // Any other VolleyError, and a null argument (instanceof is false for null), falls through
        // to this fallback.
        return new ErrorInfo(-1, "");
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
