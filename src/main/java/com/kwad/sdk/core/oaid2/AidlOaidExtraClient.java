/*
 * Requests an identifier from a bound service through the OaidInfoProvider AIDL proxy. The intent
 * sets an explicit class, an action, and an extra carrying the caller's own package name. getOAID
 * binds, then waits for the connection callback to deliver the binder through a one-slot queue. It
 * reads the value and unbinds, returning "" on any failure. The wait needs the main thread free to
 * run the callback, so getOAID belongs on a worker thread.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.identifier.OaidInfoProvider;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;

public final class AidlOaidExtraClient {
    public Context mContext;

    /**
     * Capacity one: the handoff point for the binder delivered by the callback.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                AidlOaidExtraClient.this.binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    };

    public AidlOaidExtraClient(Context context) {
        this.mContext = context;
    }

    public final String getOAID() {
        String oaid = "";
        try {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            intent.setAction(StringDecoder.decode("", ""));
            // Sends this app's package name to the service as an extra under a decoded key.
            intent.putExtra(StringDecoder.decode("", ""), mContext.getPackageName());
            boolean isBind = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            new StringBuilder(StringDecoder.decode("", ""));
            if (isBind) {
                try {
                    // Gives up after 3 seconds with null; failures after that are swallowed.
                    IBinder iBinder = binderQueue.poll(3, TimeUnit.SECONDS);
                    OaidInfoProvider.Proxy idProvider = new OaidInfoProvider.Proxy(iBinder);
                    oaid = idProvider.getOAID();
                    new StringBuilder(StringDecoder.decode("", ""));
                } catch (Exception e) {
                } finally {
                    // Released on every path after a successful bind.
                    mContext.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
