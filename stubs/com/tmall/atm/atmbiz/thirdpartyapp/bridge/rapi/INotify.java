/*
 * Stand-in for the callback interface the device-management (ATM) app calls in this app: raw
 * JSON messages, message notices, and the sync request for external device info.
 */
package com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface INotify extends IInterface {
    void onMessage(String json) throws RemoteException;

    void onMassage(RAtmpMsgNotify msg) throws RemoteException;

    String onRefreshExternalDeviceInfoSync() throws RemoteException;

    abstract class Stub extends Binder implements INotify {
        private static final String DESCRIPTOR = "com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.INotify";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
