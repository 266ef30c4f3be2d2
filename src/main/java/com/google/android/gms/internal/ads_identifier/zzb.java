/*
 * Binder that also implements IInterface, but both asBinder and onTransact throw
 * NoSuchMethodError, so any incoming transaction fails with that error. A static BinderDelegate
 * slot, zzc, is shared by all instances.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.internal.identifier.BinderDelegate;

public class zzb extends Binder implements IInterface {

    public static BinderDelegate zzc;

    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            throw new NoSuchMethodError();
    }
}
