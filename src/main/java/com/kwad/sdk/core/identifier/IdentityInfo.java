package com.kwad.sdk.core.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface IdentityInfo extends IInterface {

  final class Proxy implements IdentityInfo {
    private IBinder binder;

    public Proxy(IBinder binder) {
      this.binder = binder;
    }

    /**
     * Returns null on any exception, and both parcels are recycled in finally.
     */
    public String getIdentifier() {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
        String descriptor = StringDecoder.decode("", "");
        data.writeInterfaceToken(descriptor);
        binder.transact(1, data, reply, 0);
        reply.readException();
        return reply.readString();
      } catch (Exception e) {
        return null;
      } finally {
        data.recycle();
        reply.recycle();
      }
    }

    public boolean isLimitEnabled() {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      // Starts false, so a failed transaction or remote exception reports false. Otherwise any
      // non-zero int in the reply means true.
      boolean limited = false;

      try {
        String descriptor = StringDecoder.decode("", "");
        data.writeInterfaceToken(descriptor);
        binder.transact(2, data, reply, 0);
        reply.readException();
        if (reply.readInt() != 0) {
          limited = true;
        }
      } catch (Exception e) {
        // remote call failed; report the default
      } finally {
        data.recycle();
        reply.recycle();
      }
      return limited;
    }

    @Override
    public IBinder asBinder() {
      return binder;
    }
  }
}
