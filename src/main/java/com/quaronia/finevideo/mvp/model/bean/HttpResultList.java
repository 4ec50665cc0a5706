/*
 * Adds nothing to HttpResult; it is the same envelope under another type.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

@Keep
public class HttpResultList<T> extends HttpResult<T> {
}
