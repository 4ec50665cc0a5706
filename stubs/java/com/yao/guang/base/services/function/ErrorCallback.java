// Stands in for the ad/pay SDK's error callback.
package com.yao.guang.base.services.function;

public interface ErrorCallback {
    void onError(ApiError error);
}
