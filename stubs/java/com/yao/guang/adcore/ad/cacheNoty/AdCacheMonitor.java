// Stands in for the ad/pay SDK's ad cache monitor: no ads are cached, so listeners are kept and never told of any.
package com.yao.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCacheMonitor {
    private static final List<Object> listeners = new CopyOnWriteArrayList<>();

    public static void setMonitor(int interval, Object monitor) {
    }

    public static void bind(LifecycleOwner owner, Object listener) {
        addListener(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) listeners.remove(listener);
            });
        }
    }

    public static void addListener(Object listener) {
        listeners.add(listener);
    }
}
