package com.tmall.terminal.mqtt.alibaba.service.binder.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when the MQTT connection goes up or down. Stub is the side that receives the call; asInterface gives back the stub registered in this
 * process, and null for a binder of another process.
 */
public interface IMQTTConnectionStateChangeListener extends IInterface {
    void onStateChange(boolean newState) throws RemoteException;

    abstract class Stub extends Binder implements IMQTTConnectionStateChangeListener {
        private static final String DESCRIPTOR = "com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTConnectionStateChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMQTTConnectionStateChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IMQTTConnectionStateChangeListener ? (IMQTTConnectionStateChangeListener) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
