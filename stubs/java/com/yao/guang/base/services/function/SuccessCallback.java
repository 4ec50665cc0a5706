// Stands in for the ad/pay SDK's success callback.
package com.yao.guang.base.services.function;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
