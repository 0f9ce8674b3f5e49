/*
 * Tracks JS bridge calls and passes them on to registered listeners through one instance shared by
 * the whole process. onBridgeRequest stores each call context under its token, and
 * onBridgeCallback looks the token up to pair a result with its request. onWebViewEvent forwards
 * page events. The three listener sets are guarded by the instance lock, and listeners are called
 * on a snapshot taken outside it. A background handler thread prunes stale contexts every five
 * minutes.
 */
package com.tmall.ighw.wc.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.taobao.windvane.webview.IWVWebView;

import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.WVMethodContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WVBridgeMonitor implements Handler.Callback {

  /**
   * Built eagerly when the class initializes, so the cleaner thread starts the first time the
   * class is used.
   */
  private static final WVBridgeMonitor ourInstance = new WVBridgeMonitor();

  public static WVBridgeMonitor getInstance() {
    return ourInstance;
  }

  private static final int EVENT_CLEAN = 1;
  /**
   * 300000 ms, or five minutes; used both as the cleanup period and as the age past which a stored
   * context is dropped.
   */
  private static final long DELAY_CALLBACK_CLEAN = 5 * 60 * 1000L;

  /**
   * Keyed by call token. Entries leave only through the periodic cleanup, not when a callback
   * arrives, so a token can be looked up repeatedly until it is pruned.
   */
  private final Map<String, WVMethodContext> wvMethodMap = new ConcurrentHashMap<>();

  /**
   * Listener sets are created lazily and are read or changed only while holding this instance's
   * lock.
   */
  private Set<IBridgeRequestMonitor> requestMonitorSet;

  private Set<IBridgeCallbackMonitor> callbackMonitorSet;

  private Set<IWebViewEventMonitor> webViewEventMonitorSet;

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public boolean handleMessage(Message msg) {
    // Runs on the js_callback_cleaner thread. After each prune it reschedules itself, so cleanup
    // repeats every five minutes for the life of the process.
    switch (msg.what){
      case EVENT_CLEAN:
        cleanDirtyCallback();
        methodContextCleaner.sendEmptyMessageDelayed(EVENT_CLEAN, DELAY_CALLBACK_CLEAN);
        return true;
      default:
        break;
    }
    return false;
  }

  /**
   * Holds the same lock as the insert in onBridgeRequest. Removal goes through the
   * ConcurrentHashMap iterator, which allows it while other threads read the map.
   */
  private synchronized void cleanDirtyCallback(){
    Iterator<Map.Entry<String, WVMethodContext>> iterator = wvMethodMap.entrySet()
        .iterator();
    while (iterator.hasNext()){
      Map.Entry<String, WVMethodContext> entry = iterator.next();
      if(entry.getValue() == null){
        iterator.remove();
      }else if(entry.getValue().calculateDuration() > DELAY_CALLBACK_CLEAN){
        iterator.remove();
      }
    }
  }

  private Handler methodContextCleaner;

  /**
   * Private, so getInstance is the only way in; the first prune is queued five minutes after
   * construction.
   */
  private WVBridgeMonitor(){
    HandlerThread handlerThread = new HandlerThread("js_callback_cleaner");
    handlerThread.start();
    methodContextCleaner = new Handler(handlerThread.getLooper(), this);
    methodContextCleaner.sendEmptyMessageDelayed(EVENT_CLEAN, DELAY_CALLBACK_CLEAN);
  }

  /**
   * Registering a monitor that is already present is ignored, so a listener is notified once per
   * event however often it registers.
   */
  public void registCallbackMonitor(@NonNull IBridgeCallbackMonitor monitor){
    synchronized (this) {
      if (callbackMonitorSet == null) {
        callbackMonitorSet = new HashSet<>();
      }
      if (callbackMonitorSet.contains(monitor)) {
        return;
      }
      callbackMonitorSet.add(monitor);
    }
  }

  /**
   * Removing a monitor that was never registered does nothing.
   */
  public void unregistCallbackMonitor(@NonNull IBridgeCallbackMonitor monitor){
    synchronized (this) {
      if (callbackMonitorSet == null) {
        callbackMonitorSet = new HashSet<>();
      }
      if (!callbackMonitorSet.contains(monitor)) {
        return;
      }
      callbackMonitorSet.remove(monitor);
    }
  }

  public void registRequestMonitor(@NonNull IBridgeRequestMonitor monitor){
    synchronized (this) {
      if (requestMonitorSet == null) {
        requestMonitorSet = new HashSet<>();
      }
      if (requestMonitorSet.contains(monitor)) {
        return;
      }
      requestMonitorSet.add(monitor);
    }
  }

  public void unregistRequestMonitor(@NonNull IBridgeRequestMonitor monitor){
    synchronized (this) {
      if (requestMonitorSet == null) {
        requestMonitorSet = new HashSet<>();
      }
      if (!requestMonitorSet.contains(monitor)) {
        return;
      }
      requestMonitorSet.remove(monitor);
    }
  }

  public void registEventMonitor(@NonNull IWebViewEventMonitor monitor){
    synchronized (this) {
      if (webViewEventMonitorSet == null) {
        webViewEventMonitorSet = new HashSet<>();
      }
      if (webViewEventMonitorSet.contains(monitor)) {
        return;
      }
      webViewEventMonitorSet.add(monitor);
    }
  }

  /**
   * Returns null for an unknown or already pruned token; a null token makes ConcurrentHashMap.get
   * throw NullPointerException.
   */
  public WVMethodContext getWVMethodContext(String tokken){
    return wvMethodMap.get(tokken);
  }

  public void unregistEventMonitor(@NonNull IWebViewEventMonitor monitor){
    synchronized (this) {
      if (webViewEventMonitorSet == null) {
        webViewEventMonitorSet = new HashSet<>();
      }
      if (!webViewEventMonitorSet.contains(monitor)) {
        return;
      }
      webViewEventMonitorSet.remove(monitor);
    }
  }

  /**
   * A null context is ignored. Otherwise the context is stored under its token before checking for
   * listeners, so a later callback can find it even when no request monitor is registered.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void onBridgeRequest(WVMethodContext methodContext){
    if(methodContext == null){
      return;
    }
    Logger.debug("WebView", "Hybrid", methodContext.toString());
    Collection<IBridgeRequestMonitor> monitorsCopy;
    synchronized (WVBridgeMonitor.this) {
      wvMethodMap.put(methodContext.token, methodContext);
      if(requestMonitorSet == null) {
        return;
      }
      // Listeners are copied under the lock and called after it is released, so a listener may
      // register or unregister from inside onRequest without a ConcurrentModificationException,
      // and a slow listener does not block other callers.
      monitorsCopy = new HashSet<>();
      for (IBridgeRequestMonitor monitor : requestMonitorSet) {
        monitorsCopy.add(monitor);
      }
    }
    for (IBridgeRequestMonitor monitor : monitorsCopy) {
      monitor.onRequest(methodContext);
    }
  }

  /**
   * Does nothing when no callback monitor has been registered or the token is unknown, for example
   * after the cleaner removed a context older than five minutes. The context stays in the map
   * after listeners are notified.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void onBridgeCallback(String token, String data, boolean success){

    Collection<IBridgeCallbackMonitor> callbackMonitorsCopy;
    WVMethodContext methodContext;
    synchronized (WVBridgeMonitor.this) {
      if(callbackMonitorSet == null) {
        return;
      }
      methodContext = wvMethodMap.get(token);
      if(methodContext == null){
        return;
      }
      callbackMonitorsCopy = new HashSet<>();
      for (IBridgeCallbackMonitor monitor : callbackMonitorSet) {
        callbackMonitorsCopy.add(monitor);
      }
    }
    for (IBridgeCallbackMonitor monitor : callbackMonitorsCopy) {
      monitor.onCallback(methodContext, data, success);
    }
  }

  /**
   * Logs the event name and page title first, then passes pageTitle as the fourth argument of each
   * listener's onEvent. Listeners run on the caller's thread from a snapshot, as in
   * onBridgeRequest.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void onWebViewEvent(IWVWebView wvWebView, String eventName, String pageUrl, String pageTitle) {
    Logger.utEvent(
        "WebView",
        "Event",
        19999,
        eventName,
        pageTitle,
        null,
        null
    );

    Collection<IWebViewEventMonitor> monitorsCopy;
    synchronized (WVBridgeMonitor.this) {
      if (webViewEventMonitorSet == null) {
        return;
      }
      monitorsCopy = new HashSet<>();
      for (IWebViewEventMonitor monitor : webViewEventMonitorSet) {
        monitorsCopy.add(monitor);
      }
    }

    for (IWebViewEventMonitor monitor : monitorsCopy) {
      monitor.onEvent(wvWebView, eventName, pageUrl, pageTitle);
    }
  }
}
