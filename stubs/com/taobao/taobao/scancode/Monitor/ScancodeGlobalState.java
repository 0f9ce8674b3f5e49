/*
 * Stand-in for the scan-code SDK: the scan's lifecycle state, telling its listeners when scanning starts and stops.
 */
package com.taobao.taobao.scancode.Monitor;

import java.util.ArrayList;
import java.util.List;

public class ScancodeGlobalState {
    private final List<IScancodeLifecycleListener> mListeners = new ArrayList<>();
    private boolean mResultFound;
    private String mType;

    public interface IScancodeLifecycleListener {
        void onScancodeStart();

        void onScancodeStop(boolean isReverseScaned, String type);
    }

    public void addLifecycleListener(IScancodeLifecycleListener listener) {
        mListeners.add(listener);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
        mResultFound = false;
        mType = null;
        for (IScancodeLifecycleListener l : mListeners) {
            l.onScancodeStart();
        }
    }

    public void onStop() {
        for (IScancodeLifecycleListener l : mListeners) {
            l.onScancodeStop(mResultFound, mType);
        }
    }

    public void onSingleFrameResult(boolean found, String type) {
        mResultFound = found;
        mType = type;
    }
}
