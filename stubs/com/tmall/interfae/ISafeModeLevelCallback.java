// Stand-in for the crash-loop safe mode SDK (see README, stand-ins).
package com.tmall.interfae;

public interface ISafeModeLevelCallback {
    void processLvl1();

    void processLvl2();
}
