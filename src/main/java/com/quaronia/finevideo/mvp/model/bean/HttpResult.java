package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * The server's envelope: code 0 is success, message explains any other code, data holds the answer.
 */
@Keep
public class HttpResult<T> implements IHttpResultSignIn<T> {

    private int code;

    private String message;

    private T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
