/*
 * Chains into the default uncaught-exception handler so that a crash is logged and flushed before
 * the earlier handler runs. install saves the current default handler and puts this singleton in
 * its place, and uninstall puts the saved one back. On a crash it prints the stack, records it
 * through TrackPoint, flushes TrackLogManager, sleeps two seconds, then forwards to the saved
 * handler.
 */
package com.tmall.ighw.tracklog.crashhandler;

import com.tmall.ighw.tracklog.TrackLogManager;
import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.util.StackTraceUtil;

import java.lang.Thread.UncaughtExceptionHandler;

public class TrackLogCrashHandler implements UncaughtExceptionHandler {

    private static TrackLogCrashHandler instance = new TrackLogCrashHandler();
    private static final String TAG = TrackLogCrashHandler.class.getSimpleName();
    /**
     * Static and volatile, so a crash on a second thread during handling sees the flag.
     */
    private static volatile boolean handlingException = false;
    private UncaughtExceptionHandler previousHandler = null;
    private boolean uninstalled = true;

    private TrackLogCrashHandler(){
    }

    public static TrackLogCrashHandler getInstance(){
        return instance;
    }

    public boolean isUninstalled() {
        return uninstalled;
    }

    public void uninstall(){
        if(!uninstalled){
            if(previousHandler != null){
                Thread.setDefaultUncaughtExceptionHandler(previousHandler);
                previousHandler = null;
            }
            uninstalled = true;
        }
    }

    public void install(){
        installHandler();
    }

    private void installHandler(){
        // The guard stops a second install from saving this handler as its own previous one, which
        // would make the finally block call itself endlessly.
        if(uninstalled){
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            uninstalled = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (handlingException) {
                // Returning still runs the finally block, so a re-entrant crash goes straight to
                // the previous handler and clears the flag.
                return;
            }
            handlingException = true;

            if(ex!=null){
                ex.printStackTrace();
            }

            TrackPoint.trackExceptionSimple("tracklog", "uncaughtexception", 0, 0, "get uncaught exception", ex!=null?StackTraceUtil.stackTraceToString(ex):"null");
            TrackLogManager.getInstance().flush();
            Thread.sleep(2000);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure, so the previous handler receives the original thread
            // and throwable.
            if(previousHandler!=null){
                previousHandler.uncaughtException(thread, ex);
            }
            handlingException = false;
        }
    }

}
