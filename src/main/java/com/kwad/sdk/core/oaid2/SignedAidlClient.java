/*
 * Requests an identifier from a bound service through the SerialIdProvider AIDL proxy. The request
 * passes this app's package name, a hex digest of its first signing certificate and a decoded
 * third argument. getOAID binds with an explicit component and action. The connection callback
 * hands the binder over through a one-slot queue; getOAID waits up to 3 seconds, calls getSerID
 * and unbinds. getSignatureHash is computed during that call, while the binding is held. Any
 * failure returns "". The callback needs the main thread, so getOAID must run elsewhere.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.kwad.sdk.core.identifier.SerialIdProvider;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;

public final class SignedAidlClient {
    private Context mContext;

    /**
     * One binder at most, moved from the callback to getOAID.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {

            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    };

    public SignedAidlClient(Context context) {
        this.mContext = context;
    }

    /**
     * Hashes the first signature of this app's own package and returns it as lowercase hex. It
     * returns null if package info or signatures are missing or any step throws, so the service
     * then receives null.
     */
    private String getSignatureHash() {
        String hash = null;

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }

            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length <= 0) {
                return null;
            }

            // Only the first signature is used when several are present.
            byte[] signatureBytes = signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("", ""));
            byte[] digest = messageDigest.digest(signatureBytes);
            StringBuilder builder = new StringBuilder();
            int length = digest.length;

            // two lowercase hex digits per byte
            for (int index = 0; index < length; ++index) {
                // Masking with 255 turns the signed byte into 0..255, and OR 256 forces three hex
                // digits; substring(1, 3) drops the leading 1. Example: byte -1 gives 255|256 =
                // 511 = "1ff" and yields "ff"; byte 10 gives 266 = "10a" and yields "0a".
                builder.append(Integer.toHexString(digest[index] & 255 | 256).substring(1, 3));
            }

            // The string is twice as long as the digest, two characters per byte.
            hash = builder.toString();
        } catch (Exception e) {
        }

        return hash;
    }

    public final String getOAID() {
        String oaid = "";
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            intent.setAction(StringDecoder.decode("", ""));
            boolean isBind = mContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            new StringBuilder(StringDecoder.decode("", ""));
            if (isBind) {
                try {
                    // Null after 3 seconds without a connection; the resulting failure is caught
                    // and "" is returned.
                    IBinder binder = this.binderQueue.poll(3, TimeUnit.SECONDS);
                    SerialIdProvider.Proxy oaidProvider = new SerialIdProvider.Proxy(binder);
                    oaid = oaidProvider.getSerID(this.mContext.getPackageName(), this.getSignatureHash(), StringDecoder.decode("", ""));
                    new StringBuilder(StringDecoder.decode("", ""));
                } catch (Exception e) {

                } finally {
                    // Unbinds on every path after bindService returned true, including when
                    // hashing or the proxy call failed.
                    mContext.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
