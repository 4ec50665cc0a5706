/*
 * Obtains an identifier from a service found by action name within one package, read through the
 * IdentityInfo AIDL proxy. getOAID binds, waits for the connection callback to pass the binder
 * through a one-slot queue, queries the identifier, then unbinds. Every failure, including a
 * missing service or a timeout, yields "". The method blocks its thread for up to 3 seconds, and
 * the callback needs the main thread free, so it must not be called there.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.identifier.IdentityInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;

public final class AidlOaidActionClient {
    private Context mContext;

    /**
     * Single-slot queue: put in the callback, poll in getOAID.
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

    public AidlOaidActionClient(Context context) {
        this.mContext = context;
    }

    public final String getOAID() {
        String oaid = "";
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            // Restricting the action intent to one package makes it explicit, which bindService
            // requires on current Android versions.
            intent.setPackage(StringDecoder.decode("", ""));
            if (mContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    // Null after 3 seconds without a connection; the exception this causes
                    // downstream is caught below.
                    IBinder binder = this.binderQueue.poll(3, TimeUnit.SECONDS);
                    IdentityInfo.Proxy idProvider = new IdentityInfo.Proxy(binder);
                    oaid = idProvider.getIdentifier();
                    idProvider.isLimitEnabled();
                    new StringBuilder(StringDecoder.decode("", ""));
                    StringDecoder.decode("", "");
                } catch (Exception e) {
                } finally {
                    // Unbinds on every path once bindService has succeeded.
                    mContext.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
