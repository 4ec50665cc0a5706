/*
 * Reads an identifier from another app's service through the IdentifierService AIDL proxy,
 * returning "" on failure. The intent carries both an action and an explicit component. The binder
 * reaches getOAID through a one-slot queue filled by the connection callback. The callback runs on
 * the main thread, so getOAID, which blocks up to 3 seconds, must be called from another thread.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.identifier.IdentifierService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;

/**
 * 使用AIDL接口获取OAID
 */
public final class AidlIdClient {
    private Context mContext;

    /**
     * One-slot handoff between the main-thread callback and the blocked getOAID caller.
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

    public AidlIdClient(Context context) {
        this.mContext = context;
    }

    public final String getOAID() {
        String oaid = "";
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("", ""));
            intent.setComponent(new ComponentName(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")));
            // A false return means no matching service could be bound, so the method skips
            // straight to returning "".
            if (mContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    // Times out after 3 seconds with null; the following proxy call then fails
                    // inside the try and the result stays "".
                    IBinder binder = this.binderQueue.poll(3, TimeUnit.SECONDS);
                    IdentifierService.Proxy serviceProxy = new IdentifierService.Proxy(binder);
                    oaid = serviceProxy.getID();
                    new StringBuilder(StringDecoder.decode("", ""));
                } catch (Exception e) {
                } finally {
                    // Always undoes the successful bind, even when the proxy call threw.
                    mContext.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
