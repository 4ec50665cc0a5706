/*
 * The getters that HttpResult implements: code, message and typed data.
 */
package com.quaronia.finevideo.mvp.model.bean;

public interface IHttpResult<T> {

    int getCode();

    String getMessage();

    T getData();
}
