// Stands in for the ad/pay SDK's log configuration entry.
package com.yao.guang.base.log;

public class LogConfigE {
}
