/*
 * Receives login broadcasts and passes each one to every registered callback as a status code: 0
 * for success, 1 for failure and 2 for logout. The callback list is static, so all receiver
 * instances share it. Any other action is logged and then ignored.
 */
package com.ali.adapt.impl.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ali.adapt.api.login.AliTaobaoLoginCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 淘宝登陆广播
 */
public class LoginBroadCastReceiver extends BroadcastReceiver {
  /**
   * CopyOnWriteArrayList lets callbacks be added or removed while onReceive is looping, because
   * each loop walks a snapshot of the list.
   */
  static List<AliTaobaoLoginCallback> callbacks = new CopyOnWriteArrayList<>();

  private static final String TAG = "LoginBroadCastReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    if(intent == null){
      return;
    }
    String action = intent.getAction();
    Log.v(TAG, "onReceive | action : " + action);
    if(action.equals("NOTIFY_LOGIN_SUCCESS")) {
      for(AliTaobaoLoginCallback callback : callbacks){
        callback.onLoginStatusChanged(0);
      }
    }else if(action.equals("NOTIFY_LOGIN_FAILED")) {
      for(AliTaobaoLoginCallback callback : callbacks){
        callback.onLoginStatusChanged(1);
      }
    }else if(action.equals("NOTIFY_LOGOUT")) {
      for(AliTaobaoLoginCallback callback : callbacks){
        callback.onLoginStatusChanged(2);
      }
    }
  }

  public void addCallback(AliTaobaoLoginCallback callback) {
    // Duplicates are not filtered, so a callback added twice is notified twice for each broadcast.
    callbacks.add(callback);
  }

  public void removeCallback(AliTaobaoLoginCallback callback) {
    callbacks.remove(callback);
  }
}
