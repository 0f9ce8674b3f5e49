package com.tmall.terminal.mqtt.alibaba.service.binder.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the reply to a sent message, or its error code. Stub is the side that receives the call; asInterface gives back the stub registered in this
 * process, and null for a binder of another process.
 */
public interface IMQTTSendDataListener extends IInterface {
    void onSendData(int errorCode, String data) throws RemoteException;

    abstract class Stub extends Binder implements IMQTTSendDataListener {
        private static final String DESCRIPTOR = "com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTSendDataListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMQTTSendDataListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IMQTTSendDataListener ? (IMQTTSendDataListener) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
