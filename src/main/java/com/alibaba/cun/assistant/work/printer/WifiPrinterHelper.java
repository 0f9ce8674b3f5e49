/*
 * Drives a network receipt printer over a raw TCP socket held by a process-wide singleton.
 * connectPrinter starts a background thread that connects, then loops, writing any pending byte
 * buffer or else sleeping 50 ms. The sendData overloads only place a buffer in a one-slot mailbox
 * and raise a flag under the instance lock. A buffer set before connecting is therefore written
 * once the loop starts. disconnectPrinter closes the socket and streams and clears the connection
 * fields, and clearing hasOpenPort ends the loop.
 */
package com.alibaba.cun.assistant.work.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.tools.Base64Util;
import com.alibaba.cun.assistant.work.tools.GzipTool;
import com.gainscha.GpCom.GpTools;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * 支持wifi打印机的打印
 */
public class WifiPrinterHelper {
    private static WifiPrinterHelper instance;
    private WifiPrinterHelper() {};

    OutputStream outputStream = null;
    InputStream inputStream = null;

    /**
     * Keeps the writer loop running; disconnectPrinter clears it, which stops the loop after its
     * current pass.
     */
    volatile boolean hasOpenPort = false;
    /**
     * Together with sendData this forms a one-slot mailbox: a new buffer overwrites an unsent one,
     * and the loop clears the flag when it takes the buffer.
     */
    boolean hasSendData = false;
    private byte[] sendData;
    private volatile Socket socket;
    /**
     * Blocks a second connect while one is in progress; the thread clears it only once the streams
     * are ready, or on failure through disconnectPrinter.
     */
    private volatile boolean connecting = false;

    public static WifiPrinterHelper getInstance() {
        if (instance == null) {
            instance = new WifiPrinterHelper();
        }
        return instance;
    }


    public synchronized WifiPrinterHelper connectPrinter(final String ipAddress, final int port) {
        // Returns at once if a socket is already usable or a connection is in flight, so repeated
        // calls do not start extra threads.
        if (isPortOpenSuccess() || connecting) {
            return instance;
        }
        connecting = true;
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        InetAddress addr = Inet4Address.getByName(ipAddress);
                        InetSocketAddress sockaddr = new InetSocketAddress(addr, port);
                        socket = new Socket();
                        // A connect that takes longer than 4000 ms throws an IOException, which
                        // leads to the disconnect branch.
                        socket.connect(sockaddr, 4000);

                        //得到Socket读写的数据流
                        outputStream = socket.getOutputStream();
                        inputStream = socket.getInputStream();
                        hasOpenPort = true;
                        connecting = false;
                        while(hasOpenPort) {
                            byte[] pending = null;
                            // The buffer is taken and the flag cleared under the same lock that
                            // sendData uses, so a buffer set between the check and the clear
                            // cannot be lost. The write itself happens outside the lock, so
                            // callers are not blocked by socket I/O.
                            synchronized (WifiPrinterHelper.this) {
                                if ((isPortOpenSuccess()) && (hasSendData) && (sendData != null)) {
                                    hasSendData = false;
                                    pending = sendData;
                                }
                            }
                            if (pending != null) {
                                if (outputStream != null) {
                                    outputStream.write(pending);
                                    outputStream.flush();
                                }
                            } else {
                                Thread.sleep(50);
                            }
                        }
                    } catch (final UnknownHostException e) {
                        e.printStackTrace();
                        // Any connect or write failure tears the connection down and clears
                        // connecting, so a later connectPrinter call can try again.
                        disconnectPrinter();
                    } catch (final IOException e) {
                        e.printStackTrace();
                        disconnectPrinter();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        disconnectPrinter();
                    }
                }
            }).start();
        } catch (final Exception e) {
            disconnectPrinter();
        }
        return instance;
    }

    /**
     * Replaces any pending buffer; the loop writes it on its next pass once a connection is open.
     */
    public synchronized void sendData(byte[] data) {
        sendData = data;
        hasSendData = true;
    }

    /**
     * Plain text is converted synchronously on the caller's thread. Zipped text goes through
     * Base64Util.decode and GzipTool.uncompress on a new thread before it is stored, and a toast
     * is then shown.
     */
    public void sendData(final String data, boolean zipped) {
        if (!zipped) {
            sendData(data);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                byte[] res = GzipTool.uncompress(Base64Util.decode(data));
                synchronized (WifiPrinterHelper.this) {
                    sendData = res;
                    hasSendData = true;
                }
                toast(BundlePlatform.getContext(), "正在发起打印...");
            }
        }).start();
    }

    private void sendData(String data) {
        // The text is wrapped in single quotes and followed by LF before it goes to GpTools.a; for
        // example, abc becomes 'abc' LF. The returned Byte vector is then copied into a primitive
        // array.
        Vector<Byte> Command1 = GpTools.a(String.format("'%s' LF", new Object[]{data}));
        byte[] bytes = new byte[Command1.size()];
        if (Command1.size() > 0) {
            int i;
            for (i = 0; i < Command1.size(); i++) {
                bytes[i] = ((Byte) Command1.get(i)).byteValue();
            }
        }
        synchronized (this) {
            sendData = bytes;
            // An empty result still replaces the pending buffer but does not raise the flag
            // itself.
            if (bytes.length > 0) {
                hasSendData = true;
            }
        }
    }

    /**
     * Usable only when the socket exists, is connected and bound, is not closed, and neither
     * direction is shut down.
     */
    public boolean isPortOpenSuccess() {
        return (socket != null) && (socket.isConnected()) && (socket.isBound()) && (!socket.isClosed()) && (!socket.isInputShutdown()) && (!socket.isOutputShutdown());
    }

    public void disconnectPrinter() {
        try {
            // Each close is null-checked, so this can run in any state, and an IOException does
            // not skip the field reset below.
            if (socket != null) {
                socket.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        hasOpenPort = false;
        connecting = false;
        inputStream = null;
        hasSendData = false;
        outputStream = null;
        socket = null;
    }

    /**
     * Posts to the main looper because toasts must be shown on the UI thread, while the caller
     * here runs on a worker thread.
     */
    private void toast(final Context context, final String msg){
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
