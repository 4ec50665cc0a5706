// Stands in for the SDK's billing service, which its init registers: no payment is made, every order answers unpaid.
package unnamed;

import android.app.Activity;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.services.function.ApiError;
import com.yao.guang.base.services.function.ErrorCallback;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.base.services.function.OrderStatus;
import com.yao.guang.base.services.function.PurchaseParams;
import com.yao.guang.base.services.function.PurchaseResult;
import com.yao.guang.base.services.function.SuccessCallback;

import org.json.JSONArray;

public interface InnerBuyService extends FunctionInnerBuy {
}

class UnpaidInnerBuy implements InnerBuyService {
    private static final ApiError UNPAID = new ApiError(-1, "not available");
    private String userId;

    public void setUserId(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
    public void queryUserInfo(SuccessCallback<UserInfo> callback) { callback.onSuccess(new UserInfo()); }
    public void bindPhone(String phone, SuccessCallback<String> s, ErrorCallback e) { e.onError(UNPAID); }
    /**
     * Fails at once through the error callback with code -1 and ignores activity and payType,
     * where the real service would start a payment.
     */
    public void payOrder(Activity activity, int payType, PurchaseParams params, SuccessCallback<PurchaseResult> s, ErrorCallback e) { e.onError(UNPAID); }
    public void payWithTopActivity(PurchaseParams params, SuccessCallback<PurchaseResult> s, ErrorCallback e) { e.onError(UNPAID); }
    public void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> s, ErrorCallback e) { e.onError(UNPAID); }
    public void queryAllOrders(SuccessCallback<JSONArray> s, ErrorCallback e) { s.onSuccess(new JSONArray()); }
    public void queryOrders(String orderType, SuccessCallback<JSONArray> s, ErrorCallback e) { s.onSuccess(new JSONArray()); }
    public void subscribeAlipay(PurchaseParams params, SuccessCallback<PurchaseResult> s, ErrorCallback e) { e.onError(UNPAID); }
    public void queryCommodities(SuccessCallback<JSONArray> s, ErrorCallback e) { s.onSuccess(new JSONArray()); }
}
