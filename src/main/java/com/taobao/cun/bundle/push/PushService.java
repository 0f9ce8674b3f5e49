/*
 * Contract for the push service: device registration, user bind and unbind, listener management,
 * the notifier class name, the register id and message-open tracking. ACTION, PARAM_COMMAND,
 * PARAM_MSGBODY and COMMAND_MESSAGE name the in-app broadcast that PushIntentService sends and
 * PushBroadcastReceiver reads.
 */
package com.taobao.cun.bundle.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;

public interface PushService {
	public static final String ACTION = "com.ali.cuntao.push.action";
	public static final String PARAM_COMMAND = "command";
	public static final String PARAM_MSGBODY = "msgBody";
	public static final String COMMAND_MESSAGE = "message";
	public static final String MODULE = "PUSH";
	
    interface Callback {
        public void onRegistered(String registerId);
    }
    
    /**
     * The context may be null; the callback receives the device registration result.
     */
    void register(final @Nullable Context context, final @NonNull ApiCallback apiCallback);

    @Deprecated
    void register(final Context context, String taobaoDeviceToken, final ApiCallback apiCallback);
    
    void bindUser(Context context, ApiCallback apiCallback);
    
    void unbindUser(Context context, ApiCallback apiCallback);

    void registListener(PushServiceListener listener);
    
    void unRegistListener(PushServiceListener listener);
    
    /**
     * Fully qualified NotifyService class that PushIntentService instantiates reflectively; a
     * blank value means no notification is shown.
     */
    String getNotifyServiceClassName();
    
    String getRegisterId(Context context);

    void messageOpenTrack(String messageId);

}
