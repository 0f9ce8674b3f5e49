/*
 * Stand-in for the device-management (ATM) app's service interface. The app is a separate
 * program that is not part of this tree: nothing here binds to it, so the client stays
 * disconnected. Stub.asInterface hands back a hub living in this process as it is.
 */
package com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRApiHub extends IInterface {
    RResponse execute(RApi api) throws RemoteException;

    abstract class Stub extends Binder implements IRApiHub {
        private static final String DESCRIPTOR = "com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.IRApiHub";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRApiHub asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IRApiHub) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
