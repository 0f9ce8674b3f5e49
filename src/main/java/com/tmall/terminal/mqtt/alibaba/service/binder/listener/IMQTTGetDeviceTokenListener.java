package com.tmall.terminal.mqtt.alibaba.service.binder.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the device token, or the error code of the request. Stub is the side that receives the call; asInterface gives back the stub registered in this
 * process, and null for a binder of another process.
 */
public interface IMQTTGetDeviceTokenListener extends IInterface {
    void onGetDeviceToken(int errorCode, String deviceToken) throws RemoteException;

    abstract class Stub extends Binder implements IMQTTGetDeviceTokenListener {
        private static final String DESCRIPTOR = "com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTGetDeviceTokenListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMQTTGetDeviceTokenListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IMQTTGetDeviceTokenListener ? (IMQTTGetDeviceTokenListener) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
