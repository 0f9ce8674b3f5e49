package com.tmall.terminal.mqtt.alibaba.service.binder.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the outcome of a connect request (0 is success). Stub is the side that receives the call; asInterface gives back the stub registered in this
 * process, and null for a binder of another process.
 */
public interface IMQTTConnectionListener extends IInterface {
    void onConnect(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IMQTTConnectionListener {
        private static final String DESCRIPTOR = "com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTConnectionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMQTTConnectionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IMQTTConnectionListener ? (IMQTTConnectionListener) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
