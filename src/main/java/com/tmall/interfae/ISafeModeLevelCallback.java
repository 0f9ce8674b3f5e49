package com.tmall.interfae;

/** What the app does when the safe-mode watcher finds it crashing at start: level 1, then level 2. */
public interface ISafeModeLevelCallback {
    void processLvl1();

    void processLvl2();
}
