/*
 * Contract for dispatchers: sync requests, pushed messages, stop/notify hooks, extra info.
 */
package com.tmall.atm.atmopen;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;

interface IMessageDispatcher {

    void forceSync();

    void onMessage(String newMessage);

    void onStop();

    void onNotify(RAtmpMsgNotify notify);

    String getExtraInfo();
}
