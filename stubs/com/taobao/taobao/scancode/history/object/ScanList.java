/*
 * Stand-in for the scan-code SDK: the scan history and whether the network was up when it was saved.
 */
package com.taobao.taobao.scancode.history.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanList implements Serializable {
    private boolean networkAvailable = true;
    private final List<ScanDo> list = new ArrayList<>();

    public List<ScanDo> getList() {
        return list;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }
}
