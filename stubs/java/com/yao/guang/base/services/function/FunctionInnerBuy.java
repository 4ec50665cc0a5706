// Stands in for the ad/pay SDK's in-app purchase service (real and obfuscated member names as the callers use them).
package com.yao.guang.base.services.function;

import android.app.Activity;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONArray;

public interface FunctionInnerBuy {
    /** Creates the parameters of a purchase. */
    static PurchaseParams Wgs() {
        return new PurchaseParams();
    }

    void setUserId(String userId);

    String getUserId();

    void queryUserInfo(SuccessCallback<UserInfo> callback);

    void bindPhone(String phone, SuccessCallback<String> successCallback, ErrorCallback errorCallback);

    void payOrder(Activity activity, int payType, PurchaseParams params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void payWithTopActivity(PurchaseParams params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback);

    void queryAllOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryOrders(String orderType, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void subscribeAlipay(PurchaseParams params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void queryCommodities(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    /** payOrder */
    default void w6Qq3(Activity activity, int payType, PurchaseParams params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback) {
        payOrder(activity, payType, params, successCallback, errorCallback);
    }

    /** Sets the purchase channel. */
    default void ydD(String channel) {
    }
}
