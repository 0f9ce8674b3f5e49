/*
 * Stand-in for the built-in printer (a device): records what was printed, one entry a call, as
 * text ("text|a|b", "qr|...", "bitmap", "wrap", "cut", "drawer"), and reports each run as done.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterDevice extends IWoyouService.Stub {

    private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    public List<String> getPrinted() {
        return printed;
    }

    private void record(String entry, ICallback callback) throws RemoteException {
        printed.add(entry);
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    @Override
    public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
        record("raw", callback);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        record("align|" + alignment, callback);
    }

    @Override
    public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
        record("font|" + fontSize, callback);
    }

    /**
     * The count n is dropped, so each call records one "wrap" entry, where the printer service
     * feeds n lines.
     */
    @Override
    public void lineWrap(int n, ICallback callback) throws RemoteException {
        record("wrap", callback);
    }

    /**
     * Widths and aligns are ignored; only the texts are joined.
     */
    @Override
    public void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException {
        record("text|" + String.join("|", texts), callback);
    }

    @Override
    public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        record("bitmap", callback);
    }

    /**
     * Module size and error level are ignored.
     */
    @Override
    public void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
        record("qr|" + data, callback);
    }

    @Override
    public void cutPaper(ICallback callback) throws RemoteException {
        record("cut", callback);
    }

    @Override
    public void openDrawer(ICallback callback) throws RemoteException {
        record("drawer", callback);
    }
}
