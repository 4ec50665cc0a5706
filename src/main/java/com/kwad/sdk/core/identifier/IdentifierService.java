package com.kwad.sdk.core.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface IdentifierService extends IInterface {

  final class Proxy implements IdentifierService {
    private final IBinder binder;

    public Proxy(IBinder binder) {
      this.binder = binder;
    }

    /**
     * Returns null on any failure, including a remote exception surfaced by readException, and
     * both parcels are recycled in finally.
     */
    public String getID() {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
        String descriptor = StringDecoder.decode("", "");
        data.writeInterfaceToken(descriptor);
        binder.transact(3, data, reply, 0);
        reply.readException();
        return reply.readString();
      } catch (Exception e) {
        return null;
      } finally {
        data.recycle();
        reply.recycle();
      }
    }

    @Override
    public IBinder asBinder() {
      return binder;
    }
  }
}
