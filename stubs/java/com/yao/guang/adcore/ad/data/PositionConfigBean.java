// Stands in for the ad/pay SDK's ad position configuration bean.
package com.yao.guang.adcore.ad.data;

public class PositionConfigBean {
    public static class PositionConfigItem {
    }
}
