package com.market.service.api;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the store's market AIDL: the app only converts a binder (its connection is never bound). */
public interface MarketService extends IInterface {
    abstract class Stub {
        public static MarketService asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface("com.market.service.api.MarketService");
            // Remote binders give null here, where AIDL-generated code returns a proxy.
            return local instanceof MarketService ? (MarketService) local : null;
        }
    }
}
