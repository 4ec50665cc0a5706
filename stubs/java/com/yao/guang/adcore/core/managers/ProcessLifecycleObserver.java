// Stands in for the ad/pay SDK's process lifecycle observer: it reports nothing.
package com.yao.guang.adcore.core.managers;

public class ProcessLifecycleObserver {
    public static void start() {
    }
}
