/*
 * Stand-in for the built-in printer's AIDL callback (a device, not served).
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.RemoteException;

public interface ICallback {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
    }
}
