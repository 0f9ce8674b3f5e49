/*
 * Keeps process-wide network state in static fields: the active NetworkInfo, a local IPv4 address
 * and a coarse connection type. It fans changes out to listeners registered under string keys.
 * initNetwork reads the active network and registers a receiver for connectivity broadcasts. Each
 * broadcast runs connect, which recomputes all three values, and then notifyNetworkChanged passes
 * netType to every listener. isNetworkAvaiable skips the cache and asks the system directly.
 */
package com.taobao.cun.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

public class NetworkManager {

    public static final int NETTYPE_WIFI = 0;
    public static final int NETTYPE_3G = 1;
    public static final int NETTYPE_2G = 2;
    public static final int NETTYPE_4G = 4;
    public static final int NETTYPE_NONETWORK = -1;

    /**
     * Only connect assigns this, so it stays NETTYPE_NONETWORK until connect has run, even after
     * initNetwork.
     */
    public static int netType = NETTYPE_NONETWORK;

    private static NetworkInfo networkInfo;
    private static String ip;
    private static BroadcastReceiver networkReceiver;


    public static NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public static void setNetworkInfo(NetworkInfo networkInfo) {
        NetworkManager.networkInfo = networkInfo;
    }

    public static void setIp(String ip) {
        NetworkManager.ip = ip;
    }

    public static String getIp() {
        return ip;
    }

    public static BroadcastReceiver getNetworkReceiver() {
        return networkReceiver;
    }


    public static void initNetwork() {
        Context mContext = CunAppContext.getApplication();
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo and getNetworkReceiver return null until this runs; each call registers a
        // new receiver and replaces the stored reference.
        networkInfo = manager.getActiveNetworkInfo();

        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkManager.connect(context);
                NetworkManager.notifyNetworkChanged();
            }
        };
        mContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void notifyNetworkChanged(){
        // Listeners run on the calling thread, which for the receiver is the main thread, in
        // HashMap order rather than registration order. A listener that registers or removes a key
        // from its callback alters the map mid-iteration, which the iterator rejects with
        // ConcurrentModificationException.
        if(listenerMap.size() > 0){
            Iterator iterator = listenerMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                OnNetworkChangedListener onNetworkChangedListener = listenerMap.get(key);
                onNetworkChangedListener.onNetworkChanged(netType);
            }
        }
    }

    private static HashMap<String, OnNetworkChangedListener> listenerMap = new HashMap<String, OnNetworkChangedListener>();

    public interface OnNetworkChangedListener {
        public void onNetworkChanged(int netType);
    }

    /**
     * One listener per key: registering an existing key replaces the earlier listener.
     */
    public static void registerListener(String key, OnNetworkChangedListener listener){
        if(listenerMap.containsKey(key)){
            listenerMap.remove(key);
        }
        listenerMap.put(key, listener);
    }

    public static void removeListener(String key){
        if(listenerMap.containsKey(key)){
            listenerMap.remove(key);
        }
    }

    public static void connect(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
        NetworkManager.setIp("0.0.0.0");
        try {
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                Enumeration enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    // Each qualifying address overwrites the previous one, so the last
                    // non-loopback IPv4 address enumerated wins.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        NetworkManager.setIp(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NETTYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mNetWorkType = networkInfo.getSubtypeName();
                // Only exact subtype names match. "HSPA+" or "UMTS", for example, fall through to
                // 2G, while "EVDO_A" counts as 3G.
                if ("TD-HSDPA".equals(mNetWorkType) || "HSPA".equals(mNetWorkType) || mNetWorkType.startsWith("EVDO")) {
                    //3G
                    netType = NETTYPE_3G;
                } else if ("LTE".equals(mNetWorkType)) {
                    //4G
                    netType = NETTYPE_4G;
                } else {
                    //2G
                    netType = NETTYPE_2G;
                }

            } else {
                // Connected types other than Wi-Fi and mobile, such as Ethernet, are reported as
                // no network.
                netType = NETTYPE_NONETWORK;
            }
        } else {
            netType = NETTYPE_NONETWORK;
        }

    }


    /**
     * Queries the live state rather than the cached fields; returns true only when an active
     * network is both available and connected.
     */
    public static boolean isNetworkAvaiable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                return true;
            }
        }
        return false;
    }




}
