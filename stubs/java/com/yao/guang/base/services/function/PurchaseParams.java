// Stands in for the ad/pay SDK's purchase parameters (obfuscated setters as the callers use them).
package com.yao.guang.base.services.function;

public class PurchaseParams {
    private String businessNo;
    private String commodityNo;
    private String commodityName;
    private int num;

    public String getBusinessNo() {
        return businessNo;
    }

    public String getCommodityNo() {
        return commodityNo;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /** Sets the commodity number. */
    public void QYA(String commodityNo) {
        this.commodityNo = commodityNo;
    }

    /** Sets the quantity. */
    public void vxrFZ(int num) {
        this.num = num;
    }

    /** The commodity number, for the log. */
    public String Wgs() {
        return commodityNo;
    }
}
