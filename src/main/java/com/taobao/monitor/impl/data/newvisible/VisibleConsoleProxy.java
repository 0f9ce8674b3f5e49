/*
 * A lazily created singleton console that forwards text to a no-op, or to an
 * ActivityConsoleManager when the debug output flag is on at creation time.
 */
package com.taobao.monitor.impl.data.newvisible;

import com.taobao.monitor.impl.common.DynamicConstants;

public class VisibleConsoleProxy implements IConsole {

    private IConsole delegate = new IConsole() {
        @Override
        public void showInfo(String text) {

        }
    };

    private VisibleConsoleProxy() {
        if (DynamicConstants.debugOutputEnabled) {
            delegate = new ActivityConsoleManager();
        }
    }

    public static IConsole getInstance(){
        return Holder.instance;
    }

    @Override
    public void showInfo(String text) {
        delegate.showInfo(text);
    }

    /**
     * Construction is deferred until the first getInstance, and JVM class initialisation runs it
     * once.
     */
    static class Holder {
        static final VisibleConsoleProxy instance = new VisibleConsoleProxy();

        private Holder() {}
    }
}
