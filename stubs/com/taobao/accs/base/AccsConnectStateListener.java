/* Stand-in for the push channel SDK's connection listener. */
package com.taobao.accs.base;

import com.taobao.aranger.exception.IPCException;

public interface AccsConnectStateListener {
    void onConnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException;

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException;
}
