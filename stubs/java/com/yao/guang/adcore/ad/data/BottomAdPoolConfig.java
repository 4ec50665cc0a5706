// Stands in for the ad/pay SDK's bottom ad pool configuration bean.
package com.yao.guang.adcore.ad.data;

public class BottomAdPoolConfig {
}
