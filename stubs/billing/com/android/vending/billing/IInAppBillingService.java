/*
 * Stand-in for the Play Store's in-app billing service interface (billing API v3), which is
 * outside this code. It keeps the interface's name, which is also its Binder descriptor, and
 * declares only the methods of API v3 that the app calls. The app binds to the store's billing
 * service with the intent com.android.vending.billing.InAppBillingService.BIND and reaches it
 * through Stub.asInterface, which takes only a binder that lives in the app's own process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * Base class of a service implementing the interface.
     */
    abstract static class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return (IInAppBillingService) local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
