/*
 * Runs in-app purchase operations through InnerBuyApi's Volley requests and passes results to the
 * caller's success or error callbacks. A server user id and bound phone are cached in an MMKV
 * store, together with a request time and a cache key built from app config and SDK values.
 * queryUserInfo wipes that cache when the key no longer matches. payOrder creates a server order,
 * decodes the returned signs into pay info and hands it to a PayService or AlipayService from
 * ServiceLocator, then tracks the result and posts a statistics event. The order, commodity and
 * subscription queries pass the returned JSON arrays or parsed objects on to the callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.services.function.ApiError;
import com.yao.guang.base.services.function.ErrorCallback;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.base.services.function.OrderStatus;
import com.yao.guang.base.services.function.PurchaseParams;
import com.yao.guang.base.services.function.PurchaseResult;
import com.yao.guang.base.services.function.SuccessCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 内购接口。
 */
public class InnerBuyImpl implements FunctionInnerBuy {

    /**
     * The single MMKV store read and written by the constructor, queryUserInfo, bindPhone,
     * saveUserId and clearCache. The KEY_ constants name entries inside it.
     */
    public static final String STORE_GLOBAL_USER = "INNER_GLOBAL_USER";
    public static final String KEY_USER_ID = "MMAP_KEY_USERID";
    public static final String KEY_REQUEST_TIME = "MMAP_KEY_REQUEST_TIME";
    public static final String KEY_PHONE = "MMAP_KEY_PHONE";
    public static final String KEY_CACHE_KEY = "MMAP_KEY_CACHEKEY";

    public Application application;
    public InnerBuyApi api;
    /**
     * userId comes from the caller and is sent with orders, subscriptions and purchase queries.
     * cachedUserId is the numeric id returned by the server and persisted in MMKV. This class
     * never derives either one from the other.
     */
    public String userId;
    public long cachedUserId;
    /**
     * Time in milliseconds of the last successful user-info request; 0 means none is recorded.
     */
    public long requestTime;
    public String phone;
    /**
     * The cache key saved with the user data. It is compared with buildCacheKey() to detect a
     * config or SDK change.
     */
    public String cacheKey;

    public InnerBuyImpl(Application application) {
        this.application = application;
        this.api = new InnerBuyApi(application);

        // 从缓存读取用户信息和缓存标记
        MMKV store = MmkvHelper.getMmkv(STORE_GLOBAL_USER);
        // Fields start from the persisted values so queryUserInfo can answer without a network
        // call.
        cachedUserId = store.decodeLong(KEY_USER_ID, 0L);
        requestTime = store.decodeLong(KEY_REQUEST_TIME);
        phone = store.decodeString(KEY_PHONE, "");
        cacheKey = store.decodeString(KEY_CACHE_KEY);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户信息。
     */
    @Override
    public void queryUserInfo(SuccessCallback<UserInfo> callback) {
        // 检查缓存是否需要清理
        if(!TextUtils.isEmpty(cacheKey) && !buildCacheKey().equals(cacheKey)) {
            clearCache();
            cachedUserId = 0;
            phone = "";
            requestTime = 0;
        }

        // A known id is answered from memory without a request.
        if(cachedUserId > 0) {
            UserInfo info = new UserInfo();
            info.setUserId(cachedUserId);
            info.setPhone(phone);
            callback.onSuccess(info);
            return;
        }

        // This is reached only when cachedUserId is 0. Within the window judged by
        // TimeHelper.isRecent, it reports id 0 and the cached phone instead of asking the server
        // again.
        if (requestTime > 0 && TimeHelper.isRecent(System.currentTimeMillis(), requestTime)) {
            UserInfo info = new UserInfo();
            info.setUserId(cachedUserId);
            info.setPhone(phone);
            callback.onSuccess(info);
            return;
        }

        api.queryUserInfo(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String phoneTmp = response.optString("phone");
                        long userIdTmp = response.optLong("userId");

                        // optString returns the text "null" for a JSON null, so that text is
                        // mapped to an empty phone.
                        if("null".equals(phoneTmp)) {
                            phoneTmp = "";
                        }

                        UserInfo info = new UserInfo();
                        info.setUserId(userIdTmp);
                        info.setPhone(phoneTmp);

                        cachedUserId = userIdTmp;
                        phone = phoneTmp;
                        // The timestamp and the current cache key are stored with the values, so
                        // the checks above can reuse them on the next call.
                        requestTime = System.currentTimeMillis();

                        MMKV store = MmkvHelper.getMmkv(STORE_GLOBAL_USER);
                        store.encode(KEY_USER_ID, cachedUserId);
                        store.encode(KEY_PHONE, phone);
                        store.encode(KEY_REQUEST_TIME, requestTime);
                        store.encode(KEY_CACHE_KEY, buildCacheKey());

                        callback.onSuccess(info);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UserInfo info = new UserInfo();
                        info.setUserId(0);
                        info.setPhone("");
                        callback.onSuccess(info);
                    }
                });
    }

    /**
     * 绑定手机号码。
     */
    @Override
    public void bindPhone(String phone, SuccessCallback<String> successCallback, ErrorCallback errorCallback) {
        if(TextUtils.isEmpty(phone)) {
            if(errorCallback != null) errorCallback.onError(new ApiError(-1, "手机号不能为空"));
            return;
        }

        // If a phone is already bound locally, the same number succeeds without a request. A
        // different number fails with code 2, the same code the server uses for that case.
        if(!TextUtils.isEmpty(this.phone)) {
            if(this.phone.equals(phone)) {
                successCallback.onSuccess("绑定成功");
            } else {
                errorCallback.onError(new ApiError(2, "已绑定另一个手机号码"));
            }
            return;
        }

        api.bindPhone(
                phone,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // bindResult 1 stores the phone in memory and in MMKV. Results 2 and 3
                        // become ApiErrors with the same codes. Anything else becomes code 0,
                        // including a missing field, which optInt reads as 0.
                        int bindResult = response.optInt("bindResult");
                        switch (bindResult) {
                            case 1:
                                InnerBuyImpl.this.phone = phone;
                                MmkvHelper.getMmkv(STORE_GLOBAL_USER).encode(KEY_PHONE, phone);
                                successCallback.onSuccess("绑定成功");
                                break;
                            case 2:
                                errorCallback.onError(new ApiError(2, "已绑定另一个手机号码"));
                                break;
                            case 3:
                                errorCallback.onError(new ApiError(3, "手机号格式不合法"));
                                break;
                            default:
                                errorCallback.onError(new ApiError(0, "未知错误"));
                                break;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are reported as code 500 with Volley's message.
                        errorCallback.onError(new ApiError(500, error.getMessage()));
                    }
                });
    }

    /**
     * 清除缓存。
     */
    public final void clearCache() {
        // Wipes the entire store, including the cache key and request time. Fields are not reset
        // here, so callers reset them themselves.
        MmkvHelper.getMmkv(STORE_GLOBAL_USER).clearAll();
    }

    /**
     * 支付。
     * payType 只支持 0、1、2，0 按 1 处理。
     */
    @Override
    public void payOrder(Activity activity, int payType, PurchaseParams orderInfo, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Only 0, 1 and 2 are accepted. For example, payType 0 becomes payMethod 1, so the order
        // is created with method 1 and routed to PayService.
        if(payType != 0 && payType != 1 && payType != 2) {
            errorCallback.onError(new ApiError(-1, "支付方式不对"));
            return;
        }

        final int payMethod = payType == 0 ? 1 : payType;

        String businessNo = orderInfo.getBusinessNo();
        String commodityNo = orderInfo.getCommodityNo();
        String commodityName = orderInfo.getCommodityName();

        api.createOrder(
                userId,
                businessNo,
                commodityNo,
                payMethod,
                commodityName,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response == null) {
                            errorCallback.onError(new ApiError(-1, "下单接口无返回"));
                            return;
                        }

                        String orderId = response.optString("orderId");
                        String signs = response.optString("signs");
                        long userIdTmp = response.optLong("userId");

                        // 保存 userId
                        saveUserId(userIdTmp);

                        try {
                            // Any exception from decoding or from starting either payment lands in
                            // the catch below. It is reported as code -1, malformed order data.
                            String payInfo = SignDecoder.decode(signs);

                            if(payMethod == 1) {
                                // Method 1 passes the application context. Method 2 below needs
                                // the activity and also receives the orderId.
                                ServiceLocator.get(PayService.class).pay(application, payInfo, new PayResultListener() {
                                    @Override
                                    public void onPaySuccess() {
                                        // On success: tracking first, then the caller's callback,
                                        // then the statistics event with code 200 and empty info.
                                        PayTracker.trackSuccess(orderId);

                                        PurchaseResult info = new PurchaseResult();
                                        info.setOrderId(orderId);
                                        successCallback.onSuccess(info);

                                        postPayCallback(orderId, payMethod, 200, "");
                                    }

                                    @Override
                                    public void onPayFail(int code, String errorInfo) {
                                        PayTracker.trackFailure(code, errorInfo);
                                        errorCallback.onError(new ApiError(code, errorInfo));

                                        postPayCallback(orderId, payMethod, code, errorInfo);
                                    }
                                });
                            } else if (payMethod == 2) {
                                // 支付宝支付
                                ServiceLocator.get(AlipayService.class).pay(activity, payInfo, orderId, new AlipayResultListener() {
                                    @Override
                                    public void onPaySuccess() {
                                        PayTracker.trackSuccess(orderId);

                                        PurchaseResult info = new PurchaseResult();
                                        info.setOrderId(orderId);
                                        successCallback.onSuccess(info);

                                        postPayCallback(orderId, payMethod, 200, "");
                                    }

                                    @Override
                                    public void onPayFail(int code, String errorInfo) {
                                        PayTracker.trackFailure(code, errorInfo);
                                        errorCallback.onError(new ApiError(code, errorInfo));

                                        postPayCallback(orderId, payMethod, code, errorInfo);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            PayTracker.trackFailure(-1, "预下单接口失败：下单接口返回订单数据异常");
                            errorCallback.onError(new ApiError(-1, "下单接口返回订单数据异常"));
                        }
                    }
                },
                error -> onPreOrderError(errorCallback, error));
    }

    /**
     * Posts a pay_sdk_callback event with the order id, pay method, result code and info. A
     * JSONException while filling the object is only printed, and the event is still sent.
     */
    public final void postPayCallback(String orderId, int payType, int code, String errorInfo) {
        JSONObject param = new JSONObject();

        try {
            param.put("order_id", orderId);
            param.put("pay_type", payType);
            param.put("result_code", code);
            param.put("result_info", errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServiceLocator.get(StatisticsService.class).trackEvent("pay_sdk_callback", param);
    }

    private void onPreOrderError(ErrorCallback errorCallback, VolleyError error) {
        ApiError exception = ApiError.from(error);

        PayTracker.trackFailure(exception.getCode(), "预下单接口失败：" + exception.getErrorMsg());
        errorCallback.onError(exception);
    }

    /**
     * 使用顶部 Activity 支付。
     */
    @Override
    public void payWithTopActivity(PurchaseParams orderInfo, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Uses pay method 1 and the current top activity from ActivityUtils.
        payOrder(ActivityUtils.getTopActivity(), 1, orderInfo, successCallback, errorCallback);
    }

    /**
     * 查询订单状态。
     */
    @Override
    public void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback) {
        api.queryOrderStatus(
                orderId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response text is re-parsed with fastjson into OrderStatus, and a
                        // null result becomes error -1.
                        OrderStatus product = JSON.parseObject(response.toString(), OrderStatus.class);
                        if(product != null) {
                            successCallback.onSuccess(product);
                        } else {
                            errorCallback.onError(new ApiError(-1, "下发数据异常"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorCallback.onError(ApiError.from(error));
                    }
                });
    }

    /**
     * 查询全部购买商品。
     */
    @Override
    public void queryAllOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        queryOrders(null, successCallback, errorCallback);
    }

    /**
     * 按类型查询购买商品。
     */
    @Override
    public void queryOrders(String orderType, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        api.queryCommodities(
                orderType,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleCommodities(successCallback, errorCallback, response);
                    }
                },
                error -> onOrderListError(errorCallback, error));
    }

    private void onOrderListError(ErrorCallback errorCallback, VolleyError error) {
        errorCallback.onError(ApiError.from(error));
    }

    private void handleCommodities(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback, JSONObject response) {
        // A missing or non-array purchaseCommodities is reported as error -1. An empty array still
        // counts as success.
        JSONArray orders = response.optJSONArray("purchaseCommodities");
        if(orders != null) {
            successCallback.onSuccess(orders);
        } else {
            errorCallback.onError(new ApiError(-1, "数据为空"));
        }
    }

    /**
     * 订阅支付宝。
     */
    @Override
    public void subscribeAlipay(PurchaseParams subInfo, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Fails with code -1 before any request if the Alipay app package is not installed.
        if(!PackageHelper.isAppInstalled(application, "com.eg.android.AlipayGphone")) {
            errorCallback.onError(new ApiError(-1, "订阅失败，没有安装支付宝"));
            return;
        }

        String businessNo = subInfo.getBusinessNo();

        // The subscription request passes method 2 and the caller-set userId.
        api.subscribe(userId, businessNo, 2, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            errorCallback.onError(new ApiError(-1, "订阅接口无返回"));
                            return;
                        }

                        String signs = response.optString("signs");
                        String innerNo = response.optString("innerNo");
                        long userIdTmp = response.optLong("userId");

                        saveUserId(userIdTmp);

                        try {
                            String payInfo = SignDecoder.decode(signs);

                            // Success is reported as soon as subscribe returns, with innerNo as
                            // the order id. No payment result is awaited here.
                            ServiceLocator.get(AlipayService.class).subscribe(AdSdk.getApplication(), payInfo);
                            PurchaseResult purchaseResult = new PurchaseResult();
                            purchaseResult.setOrderId(innerNo);
                            successCallback.onSuccess(purchaseResult);

                        } catch (Exception e) {
                            e.printStackTrace();

                            errorCallback.onError(new ApiError(-1, "订阅接口返回订阅数据异常"));
                        }
                    }
                },
                error -> onSubscribeError(errorCallback, error));
    }

    private void onSubscribeError(ErrorCallback errorCallback, VolleyError error) {
        errorCallback.onError(ApiError.from(error));
    }

    /**
     * 查询购买订单。
     */
    @Override
    public void queryCommodities(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        api.queryPurchaseOrders(
                userId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handlePurchaseOrders(successCallback, errorCallback, response);
                    }
                },
                error -> onCommoditiesError(errorCallback, error));
    }

    private void onCommoditiesError(ErrorCallback errorCallback, VolleyError error) {
        errorCallback.onError(ApiError.from(error));
    }

    private void handlePurchaseOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback, JSONObject response) {
        // Same handling as handleCommodities, but it reads purchaseOrders and reports a different
        // error message.
        JSONArray orders = response.optJSONArray("purchaseOrders");
        if(orders != null) {
            successCallback.onSuccess(orders);
        } else {
            errorCallback.onError(new ApiError(-1, "下发数据异常"));
        }
    }

    /**
     * 获取用户 id。
     */
    @Override
    public String getUserId() {
        // Returns the value given to setUserId, not cachedUserId.
        return userId;
    }

    /**
     * 保存用户 id 到缓存。
     */
    public final void saveUserId(long userId) {
        // Rewrites the cache key alongside the id, so the next queryUserInfo does not treat the
        // fresh id as stale.
        cachedUserId = userId;
        MMKV mmkv = MmkvHelper.getMmkv(STORE_GLOBAL_USER);
        mmkv.encode(KEY_USER_ID, userId);
        mmkv.encode(KEY_CACHE_KEY, buildCacheKey());
    }

    public final String buildCacheKey() {
        // The key joins the signatureD config value, the SDK version and the config key, so a
        // change in any of them invalidates the cached user data. For example, after an SDK
        // upgrade the next queryUserInfo finds a mismatch and clears the store.
        String seed = ConfigHelper.getConfigJson(application).optString("signatureD")
                + AdSdk.getSdkVersion() + AdSdk.getConfig().getConfigKey();
        return seed;
    }
}
