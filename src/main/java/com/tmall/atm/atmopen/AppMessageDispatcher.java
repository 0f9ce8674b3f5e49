/*
 * Routes app-message notifications from the remote side to listeners registered per command and
 * reports their answers back. onNotify posts each notification to a private HandlerThread.
 * handleMessage unwraps it, and dispatchToListeners hands the work to AtmopenExecutors, where the
 * listeners for the notification's command run in registration order. Their string results are
 * gathered into one JSON object, set as the notification's result and sent back through
 * AtmClient.ackAppMsg. The listener map is shared between the thread that registers listeners and
 * the executor job that reads them.
 */
package com.tmall.atm.atmopen;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;
import com.tmall.atm.atmopen.threadpool.AtmopenExecutors;
import com.tmall.atm.atmopen.threadpool.AtmopenJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用回调
 */
public class AppMessageDispatcher implements Handler.Callback, IMessageDispatcher {

    private static final String LOG_TAG = "AppMessage";
    private static final int MSG_TYPE_STRING = 0x01;
    private static final int MSG_TYPE_2 = 0x02;
    private static final int MSG_TYPE_3 = 0x03;
    private static final int MSG_TYPE_NOTIFY = 0x04;

    /**
     * Bound to workerThread's looper in the constructor, so handleMessage runs on that thread and
     * not on the caller's.
     */
    private Handler handler;
    /**
     * Maps a command string to its listeners; a command's list stays in the map even after its
     * last listener is removed.
     */
    private HashMap<String, List<IAppMessageListener>> listenersByCommand = new HashMap<>();
    private HandlerThread workerThread;

    public AppMessageDispatcher() {
        workerThread = new HandlerThread(LOG_TAG);
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);
    }

    public void addListener(IAppMessageListener listener,String command) {
        if (listenersByCommand == null) {
            listenersByCommand = new HashMap<>(5);
        }

        // Reuses the existing list for the command or starts a new one; the put below stores it
        // either way, and contains() keeps the same listener from being added twice for one
        // command.
        List<IAppMessageListener> listenersLit = listenersByCommand.get(command);
        if (listenersLit == null) {
            listenersLit = new ArrayList<>();
        }
        if (!listenersLit.contains(listener)){
            listenersLit.add(listener);
        }

        listenersByCommand.put(command,listenersLit);
    }

    void removeListener(String command,IAppMessageListener listener) {
        if (listenersByCommand != null && listenersByCommand.size() > 0) {
            List<IAppMessageListener> listenersLit = listenersByCommand.get(command);
            if (listenersLit != null && listenersLit.size() > 0){
                listenersLit.remove(listener);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_TYPE_NOTIFY carries work here; returning true marks every message as handled.
        if (msg.what == MSG_TYPE_NOTIFY) {
            dispatchToListeners((RAtmpMsgNotify)msg.obj);
        }
        return true;
    }

    /**
     * 处理第三方应用消息
     */
    private void dispatchToListeners(final RAtmpMsgNotify notify) {
        try {
            // With no listeners registered at all, the notification is acknowledged at once on the
            // handler thread with a not-added result, and no job is started.
            if (listenersByCommand != null && listenersByCommand.size() > 0 ) {
                AtmopenExecutors.execute(new AtmopenJob("atmopen-atmpMsg-:"+notify.getId()) {
                    @Override
                    public void run() {

                        String command = notify.getCommand();
                        // An empty or null command is acked with an error result before any
                        // listener runs.
                        if(TextUtils.isEmpty(command)){
                            notify.setResult("cmd不能为空");
                            AtmClient.getInstance().ackAppMsg(JSON.toJSONString(notify));
                            return;
                        }

                        JSONObject result = new JSONObject();
                        int appResultNumber = 0 ;
                        // Example: listeners A and B for one command; A returns "ok" and B throws.
                        // The catch skips B without counting it, which gives {"appResult1":"ok"}
                        // and appResultNumber 1. org.json drops a key whose value is null, so a
                        // null return still raises the counter but adds no key.
                        List<IAppMessageListener> listenersLit = listenersByCommand.get(command);
                        if (listenersLit !=null && listenersLit.size() > 0 ){
                            for(IAppMessageListener listener:listenersLit){
                                try {
                                    String appResult = listener.handleAppMessage(command, notify.getMsg());
                                    result.put("appResult"+(++appResultNumber),appResult);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Zero means either no listener list for the command or every listener
                        // threw; in both cases the notification is acked with a not-matched
                        // result.
                        if (appResultNumber == 0){//cmd未匹配到appListener
                            notify.setResult("未匹配到目标cmd");
                            AtmClient.getInstance().ackAppMsg(JSON.toJSONString(notify));
                        }else{
                            notify.setResult(result.toString());
                            AtmClient.getInstance().ackAppMsg(JSON.toJSONString(notify));
                        }
                    }

                });

            }else{//异常分支,未设置监听
                notify.setResult("未添加listener");
                AtmClient.getInstance().ackAppMsg(JSON.toJSONString(notify));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(String msg) {
        handler.obtainMessage(MSG_TYPE_STRING, msg).sendToTarget();
    }

    @Override
    public void onNotify(RAtmpMsgNotify notify) {
        // Hands the notification to the worker thread, so the caller returns without waiting for
        // listeners.
        handler.obtainMessage(MSG_TYPE_NOTIFY, notify).sendToTarget();
    }

    @Override
    public void onStop() {
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public void forceSync() {

    }

}
