/*
 * Stand-in for the scan-code SDK: the scan history and whether the network was up when it was saved.
 */
package com.taobao.taobao.scancode.history.object;

import java.io.Serializable;

public class ScanList implements Serializable {
    private boolean networkAvailable = true;

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }
}
