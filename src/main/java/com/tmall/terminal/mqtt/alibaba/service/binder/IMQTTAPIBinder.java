/*
 * Carries MQTT operations across processes over Binder: connection state, keyed state listeners,
 * connecting, fetching a device token for an app key, and sending topic messages with or without a
 * reply listener. A caller wraps an IBinder with Stub.asInterface. It gets the service object
 * itself when that object lives in the same process, and otherwise a Proxy that writes each call's
 * arguments into a Parcel and transacts it. On the service side, Stub.onTransact checks the
 * interface token, reads the arguments back in the same order, calls the matching method and
 * writes the reply. Both sides must share the descriptor and the transaction codes.
 */
package com.tmall.terminal.mqtt.alibaba.service.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTConnectionListener;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTConnectionStateChangeListener;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTGetDeviceTokenListener;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTSendDataListener;

public interface IMQTTAPIBinder extends IInterface {
    /**
     * Base class for the service-side implementation: a subclass supplies the eight interface
     * methods, and this class turns incoming transactions into calls to them.
     */
    public static abstract class Stub extends Binder implements IMQTTAPIBinder {

        /**
         * Identifies this interface in every transaction. The Proxy writes it as the interface
         * token, and enforceInterface in onTransact rejects a parcel whose token differs, so it
         * must be identical in client and service builds.
         */
        private static final String DESCRIPTOR =
                "com.tmall.terminal.mqtt.alibaba.service.binder.IMQTTAPIBinder";
        /**
         * Call codes are offsets 0 to 7 from FIRST_CALL_TRANSACTION, one per method. Proxy sends
         * and onTransact dispatches on these same constants, so renumbering one side without
         * rebuilding the other process routes calls to the wrong method.
         */
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION+0);
        static final int TRANSACTION_addConnectionStateChangeListener = (IBinder.FIRST_CALL_TRANSACTION+1);
        static final int TRANSACTION_removeConnectionStateChangeListener = (IBinder.FIRST_CALL_TRANSACTION+2);
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION+3);
        static final int TRANSACTION_getDeviceToken = (IBinder.FIRST_CALL_TRANSACTION+4);
        static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION+5);
        static final int TRANSACTION_sendMessageWithReply = (IBinder.FIRST_CALL_TRANSACTION+6);
        static final int TRANSACTION_sendMessageWithAckReply = (IBinder.FIRST_CALL_TRANSACTION+7);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // Registering this stub under the descriptor lets queryLocalInterface on the same
            // object return it, which is how asInterface skips the Proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMQTTAPIBinder interface,
         * generating a proxy if needed.
         */
        public static IMQTTAPIBinder asInterface(IBinder obj)
        {
            // A null binder yields null, so callers must check the result before use.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process; for a remote binder it gives null and a Proxy is built instead.
            if ((iInterface!=null) && (iInterface instanceof IMQTTAPIBinder)) {
                //当client端和server端都运行在同一个进程时，不会采用代理模式，直接返回本地接口
                return (IMQTTAPIBinder)iInterface;
            }else{
                //当client调用远程服务时，返回Proxy代理调用远程服务
                return new Proxy(obj);
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Each case mirrors one Proxy method: it checks the token, reads arguments in the
            // order the Proxy wrote them, and calls the local method. It then writes the
            // no-exception header that the Proxy's readException expects ahead of any result.
            switch (code)
            {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_isConnected:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isConnected();
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 for true and 0 for false; Proxy.isConnected
                    // treats any non-zero value as true.
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }

                case TRANSACTION_addConnectionStateChangeListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _topic = data.readString();
                    // The listener arrives as a raw binder and is wrapped by the listener's own
                    // Stub.asInterface so the service can invoke it.
                    IMQTTConnectionStateChangeListener _listener = IMQTTConnectionStateChangeListener.Stub.asInterface(data.readStrongBinder());
                    this.addConnectionStateChangeListener(_topic, _listener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeConnectionStateChangeListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _topic = data.readString();
                    // Removal carries only the key string; no listener binder travels with it.
                    this.removeConnectionStateChangeListener(_topic);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_connect:
            	{
                    data.enforceInterface(DESCRIPTOR);
                    IMQTTConnectionListener _listener = IMQTTConnectionListener.Stub.asInterface(data.readStrongBinder());
                    this.connect(_listener);
                    reply.writeNoException();
                    return true;
            	}

                case TRANSACTION_getDeviceToken:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _appKey = data.readString();
                    IMQTTGetDeviceTokenListener _listener = IMQTTGetDeviceTokenListener.Stub.asInterface(data.readStrongBinder());
                    // Nothing but the exception header goes into this reply, so the token can only
                    // reach the caller through the listener.
                    this.getDeviceToken(_appKey, _listener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_sendMessage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _topic = data.readString();
                    String _message = data.readString();
                    this.sendMessage(_topic, _message);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_sendMessageWithReply:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _topic = data.readString();
                    String _message = data.readString();
                    String _reqId = data.readString();
                    IMQTTSendDataListener _listener = IMQTTSendDataListener.Stub.asInterface(data.readStrongBinder());
                    this.sendMessageWithReply(_topic, _message, _reqId, _listener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_sendMessageWithAckReply:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _topic = data.readString();
                    String _message = data.readString();
                    IMQTTSendDataListener _listener = IMQTTSendDataListener.Stub.asInterface(data.readStrongBinder());
                    // Same layout as sendMessageWithReply without the reqId string.
                    this.sendMessageWithAckReply(_topic, _message, _listener);
                    reply.writeNoException();
                    return true;
                }

            }
            // Other codes fall through to Binder's own handling of system transactions, which
            // returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service is in another process. Each method
         * serialises its arguments, makes a blocking transact on mRemote and unpacks the reply.
         */
        static class Proxy implements IMQTTAPIBinder
        {
            private IBinder mRemote;

            /**
             * Holds the binder passed in by asInterface, which never passes null; every call
             * transacts on it.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this Proxy on hands over the service
                // binder itself.
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the same descriptor the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * MQTT连接状态
             *
             * @return true - 连接状态
             * @throws RemoteException
             */
            @Override
            public boolean isConnected() throws RemoteException {
            	// Both parcels come from Android's pool and are recycled in the finally block even
            	// when transact or readException throws. connectState is returned only after a
            	// successful read, since any exception propagates.
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
            	boolean connectState = false;
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    // Flag 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact finishes and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_isConnected, data, reply, 0);
                    // readException rethrows an exception the service wrote into the reply header,
                    // and it must come before readInt because that header precedes the result.
                    reply.readException();
                    connectState = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return connectState;
            }

            /**
             * 添加MQTT连接状态改变时的回调方法
             *
             * @param key 回调监听的key
             * @param listener 回调接口
             * @throws RemoteException
             */
            @Override
            public void addConnectionStateChangeListener(String key,
                    IMQTTConnectionStateChangeListener listener) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeString(key);
                    // A null listener goes across as a null binder rather than failing with a
                    // NullPointerException here.
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_addConnectionStateChangeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 移除已注册的MQTT连接回调方法
             *
             * @param key 回调监听的key
             * @throws RemoteException
             */
            @Override
            public void removeConnectionStateChangeListener(String key) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_removeConnectionStateChangeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 连接MQTT服务器
             *
             * @param listener MQTT连接监听接口
             * @throws RemoteException
             */
            @Override
            public void connect(IMQTTConnectionListener listener) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 通过Client sdk 的Appkey 获取 Token
             * @param appKey
             * @param listener Token获取监听接口
             * @throws RemoteException
             */
            @Override
            public void getDeviceToken(String appKey, IMQTTGetDeviceTokenListener listener) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeString(appKey);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getDeviceToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 发送MQTT信令(无回调)
             *
             * @param topic 发送信令的mqtt_topic
             * @param message 信令请求参数
             *
             * @throws RemoteException
             */
            @Override
            public void sendMessage(String topic, String message) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeString(topic);
                    data.writeString(message);
                    // Even with no listener this is a blocking two-way call with flag 0, so the
                    // caller waits until the service's sendMessage returns.
                    mRemote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 发送MQTT信令(有回调)
             *
             * @param topic 发送信令的mqtt_topic
             * @param message 信令请求参数
             * @param reqId 信令回调结果中result的req_id项
             * @param listener 信令回调接口
             * @throws RemoteException
             */
            @Override
            public void sendMessageWithReply(String topic, String message, String reqId,
            		IMQTTSendDataListener listener) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeString(topic);
                    data.writeString(message);
                    // The write order here, topic, message, reqId and then the listener, is the
                    // order the Stub's matching case reads back; any change shifts every later
                    // field.
                    data.writeString(reqId);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_sendMessageWithReply, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 发送MQTT信令(ACK的方式回调)
             *
             * @param topic 发送信令的mqtt_topic
             * @param message 信令请求参数
             * @param listener 信令回调接口
             *
             * @throws RemoteException
             */
            @Override
            public void sendMessageWithAckReply(String topic,
            		String message, IMQTTSendDataListener listener) throws RemoteException {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMQTTAPIBinder.Stub.DESCRIPTOR);
                    data.writeString(topic);
                    data.writeString(message);
                    // Unlike sendMessageWithReply there is no reqId; the listener binder follows
                    // the message directly.
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_sendMessageWithAckReply, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * MQTT连接状态
     *
     * @return true - 连接状态
     * @throws RemoteException
     */
    boolean isConnected() throws RemoteException;

    /**
     * 添加MQTT连接状态改变时的回调方法
     *
     * @param key 回调监听的key
     * @param listener 回调接口
     * @throws RemoteException
     */
    void addConnectionStateChangeListener(final String key,
            final IMQTTConnectionStateChangeListener listener) throws RemoteException;

    /**
     * 移除已注册的MQTT连接回调方法
     *
     * @param key 回调监听的key
     * @throws RemoteException
     */
    void removeConnectionStateChangeListener(final String key) throws RemoteException;

    /**
     * 连接MQTT服务器
     *
     * @param listener MQTT连接监听接口
     * @throws RemoteException
     */
    void connect(IMQTTConnectionListener listener) throws RemoteException;

    /**
     * 通过Client sdk的Appkey 获取 Token
     * @param appKey
     * @param listener Token获取监听接口
     * @throws RemoteException
     */
    void getDeviceToken(String appKey, IMQTTGetDeviceTokenListener listener) throws RemoteException;

    /**
     * 发送MQTT信令(无回调)
     *
     * @param topic 发送信令的mqtt_topic
     * @param message 信令请求参数
     * @throws RemoteException
     */
    void sendMessage(String topic, String message) throws RemoteException;

    /**
     * 发送MQTT信令(有回调)
     *
     * @param topic 发送信令的mqtt_topic
     * @param message 信令请求参数
     * @param reqId 信令回调结果中result的req_id项
     * @param listener 信令回调接口
     *
     * @throws RemoteException
     */
    void sendMessageWithReply(final String topic, final String message,
            final String reqId, final IMQTTSendDataListener listener) throws RemoteException;

    /**
     * 发送MQTT信令(ACK的方式回调)
     *
     * @param topic 发送信令的mqtt_topic
     * @param message 信令请求参数
     * @param listener 信令回调接口
     *
     * @throws RemoteException
     */
    void sendMessageWithAckReply(final String topic, final String message,
            final IMQTTSendDataListener listener) throws RemoteException;

}
