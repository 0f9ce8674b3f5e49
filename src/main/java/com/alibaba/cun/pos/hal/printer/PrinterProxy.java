/*
 * Keeps one process-wide connection to the woyou printer AIDL service and hands it to callers.
 * init creates the instance once, and creating it starts and binds the service. The
 * ServiceConnection stores the IWoyouService binder when the system connects and clears it on
 * disconnect. popMoneyBox runs the drawer-open call on the shared thread pool. getPrinterService
 * and isPrinterAvailable read the same binder field, which stays null until the bind completes.
 * Call init before getInstance, which returns null until then.
 */
package com.alibaba.cun.pos.hal.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.cun.pos.common.ThreadPoolManager;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 打印机服务代理
 */

public class PrinterProxy {
    private static PrinterProxy printerProxy;

    private Context context;
    private IWoyouService woyouService;
    private ICallback callback;
    private IPrinterCallback iPrinterCallback;

    private PrinterProxy(Context context, IPrinterCallback iPrinterCallback) {
        this.context = context;
        this.iPrinterCallback = iPrinterCallback;
        setBindService();
        initCallback();
    }

    /**
     * Only the first call builds the instance. Later calls return without effect, so the context
     * and callback from the first call are the ones kept.
     */
    public static void init(Context context, IPrinterCallback callback) {
        if (printerProxy == null) {
            synchronized (PrinterProxy.class) {
                if (printerProxy == null) {
                    printerProxy = new PrinterProxy(context, callback);
                }
            }
        }
    }

    public static PrinterProxy getInstance() {
        return printerProxy;
    }

    /**
     * Sends service string results and exception messages to the IPrinterCallback given at init.
     * Run results are dropped.
     */
    private void initCallback() {
        callback = new ICallback.Stub() {
            @Override
            public void onReturnString(String r) throws RemoteException {
                if (iPrinterCallback != null) {
                    iPrinterCallback.onResult(r);
                }
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                if (iPrinterCallback != null) {
                    iPrinterCallback.onResult(msg);
                }
            }

            @Override
            public void onRunResult(boolean isSuccess) throws RemoteException {
            }
        };
    }

    /**
     * Starts the service, then binds it with auto-create. Any exception is swallowed, which leaves
     * woyouService null and isPrinterAvailable false.
     */
    private void setBindService() {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        try {
            context.startService(intent);
            context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        } catch (Exception ignore) {
        }
    }

    /**
     * Assigned by a field initializer, so it already exists when the constructor calls
     * setBindService.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    public void popMoneyBox(final ICallback callback) {
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Binding again completes asynchronously, and the 100 ms pause gives the
                // connection a short window before openDrawer runs. An exception thrown while the
                // binder is still null is caught and printed like any other. In that case the
                // caller's callback is not invoked.
                if (woyouService == null) {
                    setBindService();
                }
                try {
                    Thread.sleep(100);
                    woyouService.openDrawer(callback);
                } catch (RemoteException ignore) {
                    ignore.printStackTrace();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }

    public IWoyouService getPrinterService() {
        return woyouService;
    }

    public boolean isPrinterAvailable() {
        return woyouService != null;
    }

}
