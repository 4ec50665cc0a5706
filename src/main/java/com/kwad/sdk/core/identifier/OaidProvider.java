package com.kwad.sdk.core.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface OaidProvider extends IInterface {
  String getOaid();

  final class Proxy implements OaidProvider {
    private IBinder binder;

    public Proxy(IBinder binder) {
      this.binder = binder;
    }

    @Override
    public String getOaid() {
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
        reply.recycle();
        data.recycle();
      }
    }

    @Override
    public IBinder asBinder() {
      return binder;
    }
  }
}
