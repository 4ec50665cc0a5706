// Stands in for the ad/pay SDK's purchase result.
package com.yao.guang.base.services.function;

public class PurchaseResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
