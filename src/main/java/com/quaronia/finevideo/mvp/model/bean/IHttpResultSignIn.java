/*
 * Adds no members; HttpResult implements this interface, and through it IHttpResult.
 */
package com.quaronia.finevideo.mvp.model.bean;

public interface IHttpResultSignIn<T> extends IHttpResult<T> {
}
