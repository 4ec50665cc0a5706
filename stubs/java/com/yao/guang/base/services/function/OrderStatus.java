// Stands in for the ad/pay SDK's order status bean.
package com.yao.guang.base.services.function;

public class OrderStatus {
}
