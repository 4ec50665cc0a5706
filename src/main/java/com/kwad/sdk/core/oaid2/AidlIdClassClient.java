/*
 * Fetches an identifier string from another app's bound service over AIDL, returning "" when any
 * step fails. getOAID binds with an explicit package and class name. The connection callback hands
 * the received binder to getOAID through a one-slot queue, and getOAID wraps it in the IdProvider
 * proxy, reads the ID and unbinds. Android delivers the callback on the main thread, so getOAID
 * must run off it, or its wait always times out.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.identifier.IdProvider;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;

/**
 * 使用AIDL接口获取OAID
 */
public final class AidlIdClassClient {
    private Context mContext;

    /**
     * Capacity one: holds the single binder passed from onServiceConnected to the getOAID call
     * waiting for it.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    };

    public AidlIdClassClient(Context context) {
        this.mContext = context;
    }

    public final String getOAID() {
        String oaid = "";
        try {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    // Waits at most 3 seconds; without a connection poll returns null, and any
                    // exception from the proxy call is swallowed, leaving the empty default.
                    IBinder iBinder = binderQueue.poll(3, TimeUnit.SECONDS);
                    IdProvider.Proxy idProvider = new IdProvider.Proxy(iBinder);
                    oaid = idProvider.getID();
                    new StringBuilder(StringDecoder.decode("", ""));
                } catch (Exception e) {
                } finally {
                    // Releases the binding whether the read succeeded or threw; only reached when
                    // bindService returned true.
                    mContext.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
