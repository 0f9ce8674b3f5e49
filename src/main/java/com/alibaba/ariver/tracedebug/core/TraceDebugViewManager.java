/*
 * Drives the trace-debug panel's connection states for one App, running all view work on the main
 * thread through posted Runnables. showTraceDebugPanel() builds the panel in the connecting state.
 * Each later toggleTraceDebugPanelStatus() call alternates between connected and
 * connection-failed, and the failed state also builds a state view whose exit button ends the App.
 * Every call does nothing when the App had no AppContext.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;

public class TraceDebugViewManager {
    private AppContext context;
    private App app;

    /**
     * Exit handler attached to the state view that disconnectedPanelAction builds.
     */
    private View.OnClickListener mExitAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app.exit();
        }
    };

    private TraceDebugInfoPanelView mPanelView;
    private TraceDebugStateView mStateView;

    /**
     * Last state requested; it is flipped on the calling thread before the posted Runnable runs.
     */
    private boolean connStatus;
    private boolean isPanelShow;
    private boolean isValid; // 实例是否可用

    public TraceDebugViewManager(App app) {
        this.app = app;
        context = app.getAppContext();
        isValid = context != null;
    }

    public void showTraceDebugPanel() {
        if (!isValid) {
            return;
        }
        if (!isPanelShow) {
            ExecutorUtils.runOnMain(showPanelAction);
        }
    }

    public void toggleTraceDebugPanelStatus() {
        // isPanelShow only turns true inside showPanelAction on the main thread, so toggles are
        // ignored until the panel exists.
        if (!isValid || !isPanelShow) {
            return;
        }
        // The first toggle after showing marks the panel connected, the second marks it failed,
        // the third connected again, and so on.
        if (!connStatus) {
            ExecutorUtils.runOnMain(connectedPanelAction);
        } else {
            ExecutorUtils.runOnMain(disconnectedPanelAction);
        }
        connStatus = !connStatus;
    }

    private Runnable showPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView = new TraceDebugInfoPanelView(context.getContext());
            mPanelView.setStateConnecting();
            isPanelShow = true;
        }
    };

    private Runnable connectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnected();
        }
    };

    private Runnable disconnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnectFailed();
            mStateView = new TraceDebugStateView(context.getContext());
            mStateView.setStateText(context.getContext().getString(R.string.tiny_trace_debug_connect_interrupt));
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setExitListener(mExitAction);
        }
    };
}
