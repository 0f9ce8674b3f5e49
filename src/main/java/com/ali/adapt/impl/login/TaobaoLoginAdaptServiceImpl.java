/*
 * Adapts the Login API. The session getters delegate straight to Login, while callbacks are stored
 * in the shared list of one static LoginBroadCastReceiver. Constructing an instance creates that
 * receiver if needed and registers it with the application for the three login actions. The
 * callback methods rely on the constructor having done this first. init does nothing.
 */
package com.ali.adapt.impl.login;

import android.content.Context;
import android.content.IntentFilter;

import com.ali.adapt.api.login.AliTaobaoLoginAdaptService;
import com.ali.adapt.api.login.AliTaobaoLoginCallback;
import com.taobao.login4android.api.Login;
import com.taobao.tao.Globals;

/**
 * 淘宝登陆实现
 */
public class TaobaoLoginAdaptServiceImpl implements AliTaobaoLoginAdaptService {

  @Override
  public void addLoginCallback(AliTaobaoLoginCallback listener) {
    if(listener != null){
      receiver.addCallback(listener);
    }
  }

  @Override
  public void addCallbackAndLogin(AliTaobaoLoginCallback listener, boolean showMemberBind) {
    if(listener != null){
      receiver.addCallback(listener);
    }
    // Login starts only when the session is invalid; with a valid session the listener is stored
    // but is not called now.
    if(!Login.checkSessionValid()){
      Login.login(showMemberBind);
    }
  }

  /**
   * Static, so the receiver is created and registered once per process however many service
   * instances exist; the null check below stops later constructors from registering it again.
   */
  private static LoginBroadCastReceiver receiver;

  private synchronized void ensureReceiverRegistered(){
    if(receiver == null){
      receiver = new LoginBroadCastReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("NOTIFY_LOGIN_FAILED");
      filter.addAction("NOTIFY_LOGIN_SUCCESS");
      filter.addAction("NOTIFY_LOGOUT");
      // It is registered on the application context, so it is tied to the process rather than to
      // any activity.
      Globals.getApplication().registerReceiver(receiver, filter);
    }
  }

  public TaobaoLoginAdaptServiceImpl(){
    ensureReceiverRegistered();
  }

  @Override
  public void init(Context context) {
    //do nothing
  }

  @Override
  public void registerLoginCallback(AliTaobaoLoginCallback callback) {
    if(callback != null){
      receiver.addCallback(callback);
    }
  }

  @Override
  public void removeLoginCallback(AliTaobaoLoginCallback callback) {
    // Removal goes through the same static list that the add methods fill.
    receiver.removeCallback(callback);
  }

  @Override
  public String getSid() {
    return Login.getSid();
  }

  @Override
  public String getNick() {
    return Login.getNick();
  }

  @Override
  public String getUserName() {
    return Login.getUserName();
  }

  @Override
  public String getUserId() {
    return Login.getUserId();
  }

  @Override
  public String getEcode() {
    return Login.getEcode();
  }

}
