package com.update.check;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the store's update-check AIDL: getVersionCode, local binders only. */
public interface UpdateCheckService extends IInterface {
    long getVersionCode(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements UpdateCheckService {
        static final String DESCRIPTOR = "com.update.check.UpdateCheckService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UpdateCheckService asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated code wraps it in
            // a proxy.
            return local instanceof UpdateCheckService ? (UpdateCheckService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
