/*
 * Immutable error value holding a code and a message, with several getter names each returning one
 * of those two fields. AdController builds it with code -1 and the request's product id as the
 * message.
 */
package unnamed;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public int getErrorCode() { return code; }
    public String getMessage() { return message; }
    public String getMsg() { return message; }
    public String getErrorMsg() { return message; }
    public String getErrorMessage() { return message; }
    public int code() { return code; }
    public int errorCode() { return code; }
    public String message() { return message; }
    public String errorMessage() { return message; }

    @Override
    public String toString() {
        // AdError(-1, "x") prints as "-1: x", and a null message prints as "-1: null".
        return code + ": " + message;
    }
}
