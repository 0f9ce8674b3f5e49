/*
 * Tracks the device's data-network type and the TCMS channel's online state, pushing changes to
 * SysUtil, InetIO and registered listeners. getInstance returns the one eagerly built instance,
 * which registers itself with DumpCenter. registerNetBroadCastReceiver must run with a context
 * before any broadcast is handled. A connectivity broadcast reruns searchActiveDataNetworkType,
 * which classifies the active network and stores the result, and then every listener gets the new
 * type. A TCMS status broadcast updates mTcmsOnline and the channel's foreground flag, while dump
 * prints the type plus Wi-Fi SSID and cell details.
 */
package com.alibaba.mobileim.channel.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.constant.WXType.WXCommuType;
import com.alibaba.mobileim.channel.constant.WXType.WXSysEventType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class DataNetworkManager implements DumpCenter.IDumpListener{

	private static final String TAG = "DataNetworkManager";
	private WXCommuType 			 mCommuType         = WXCommuType.commu_null; //默认是断开。
	/**
	 * Keyed by a caller-supplied hash code, so a second add with the same code replaces the
	 * earlier listener. The concurrent map lets notification iterate while listeners are added or
	 * removed.
	 */
	private Map<Integer, IWXSysListener> mListeners     = new ConcurrentHashMap<Integer, IWXSysListener>();
    private ConnectivityManager          mConnectionManager;
    private int                      mTcmsOnline = 0;//tcms在线状态，默认是离线
    private WifiManager                  mWifiManager;
    /**
     * Rebuilt on every dump and read only there.
     */
    private String mLocationInfo = "";
    
    private static DataNetworkManager  sDataNetworkManager = new DataNetworkManager();
    
    private Boolean mIfRegistered = false;
	private DataNetworkListener mDataNetworkListener = new DataNetworkListener();

    private DataNetworkManager() {
        DumpCenter.addListener(this);
    }
	
    public static DataNetworkManager getInstance() {
        return sDataNetworkManager;
    }

    @SuppressWarnings("deprecation")
    public synchronized void registerNetBroadCastReceiver(Context context){
    	if(mIfRegistered){
    		return;
    	}
    	if(context == null){
    		WxLog.w(TAG, "获取不到Application.");
    		return;
    	}

    	IntentFilter bdf = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    	bdf.addAction("com.alibaba.mobileim.TCMSNETWORKACTION");
    	context.registerReceiver(mDataNetworkListener, bdf);
        searchActiveDataNetworkType(); 
        if(mCommuType.equals(WXCommuType.commu_null))
        {
            searchActiveDataNetworkType();
        }
        notifyDataNetworkTypeChanged();
        try {
			mConnectionManager = (android.net.ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			mIfRegistered = true;
        } catch (Exception e) {
		}
    }
    
    /*package*/ void unRegisterNetBroadCastReceiver(Context context){
    	// Does nothing unless the receiver is registered, so a second call is a no-op.
    	if(mIfRegistered){
    		context.unregisterReceiver(mDataNetworkListener);
    		mIfRegistered = false;
    	}
    }

    /*package*/ void addDataNetworkListener(IWXSysListener listener,int listenerHashCode){
        // The listener gets the current type before it is stored, so it starts from the state in
        // effect when it subscribed.
        listener.onWXSysListener(WXSysEventType.net_state.getValue(), mCommuType.getValue());
        mListeners.put(listenerHashCode, listener);
    }
    
    /*package*/ void removeDataNetworkListener(int listenerHashCode){
        mListeners.remove(listenerHashCode);
    }
    
    public WXCommuType getDataNetworkType(){
    	return mCommuType;
    }
    
	/**
	 * 获取tcms通道状态
	 */
	public  int getTcmsStatus() {
		return mTcmsOnline;
	}

	/**
	 * 获取当前的网络类型，并同步到SysUtil。
	 */
	@SuppressLint("NewApi")
	public void searchActiveDataNetworkType() {
		
		// The TCMS status request runs on a pool thread, so the probe does not wait for it.
		if(InetIO.getInstance().isTcmsChannelUsed()){
		    // 维护TCMS的在线状态。
			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
				
				@Override
				public void run() {   
				    TcmsOperWrapper.getInstance().requireTcmsStatus();          
				}
			});
		}
		
		// Stays commu_unknown for a connected network that is neither Wi-Fi nor mobile. It also
		// stays so when the first lookup throws and no connected network is found after it.
		WXCommuType tmpCommuType = WXCommuType.commu_unknown;
		
		if (mConnectionManager == null) {
			mConnectionManager = (android.net.ConnectivityManager) SysUtil.sApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
       
		if (mConnectionManager != null) {        	 
        	NetworkInfo netinfo = null ;
            try {
            	netinfo = mConnectionManager.getActiveNetworkInfo();
            	// No active network, or one neither connecting nor connected, counts as
            	// disconnected; CONNECTING is treated like CONNECTED throughout.
            	if (netinfo==null || (netinfo != null && netinfo.getState() != NetworkInfo.State.CONNECTING && netinfo.getState() != NetworkInfo.State.CONNECTED)) {
            		tmpCommuType = WXCommuType.commu_null;
            	}
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(),e);
			}
            // From Android M on, a null from getActiveNetworkInfo gets a second try through
            // getActiveNetwork, which can replace the commu_null set above with a concrete type.
            if(netinfo == null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            	android.net.Network network = mConnectionManager.getActiveNetwork();
            	if (network != null) {
            		netinfo = mConnectionManager.getNetworkInfo(network);
            	}
            	else{
            		WxLog.d(TAG, "network in fetchActiveDataNetworkType is null!!!");
            	}
            }
            if (netinfo != null && (netinfo.getState() == NetworkInfo.State.CONNECTING || netinfo.getState() == NetworkInfo.State.CONNECTED)) {
            	int type = netinfo.getType();
            	if (type == ConnectivityManager.TYPE_WIFI) {
            		tmpCommuType = WXCommuType.commu_wifi;
            	}
            	else if (type == ConnectivityManager.TYPE_MOBILE) {
            		// For mobile data the APN decides: empty or absent gives commu_net, the four
            		// listed WAP APNs give commu_wap, and anything else gives commu_net. Example:
            		// "CMWAP" lowercases to "cmwap" and yields commu_wap.
            		String apn = netinfo.getExtraInfo();
            		if (apn == null || "".equals(apn))
            		{
            			tmpCommuType = WXCommuType.commu_net;
            		}
            		else {
            			apn = apn.toLowerCase(Locale.getDefault());
            			if (apn.equals("cmwap")) {
            				tmpCommuType = WXCommuType.commu_wap;
            			}
            			else if (apn.equals("uniwap")) {
            				tmpCommuType = WXCommuType.commu_wap;
            			}
            			else if (apn.equals("ctwap")) {
            				tmpCommuType = WXCommuType.commu_wap;
            			}
            			else if (apn.equals("3gwap")) {
            				tmpCommuType = WXCommuType.commu_wap;
            			}
            			else if (apn.equals("#777")) {
              			  tmpCommuType = WXCommuType.commu_net;
              		    }
            			else {
            				tmpCommuType = WXCommuType.commu_net;
            			}
            		}
            		
            	}
            	
            }//end of if (netinfo != null)
            
        }//end of if (mConnectionManager != null)
        else {
        	WxLog.d(TAG, "mConnectionManager is null!!!");
        	tmpCommuType = WXCommuType.commu_null;
        }   
        
          
        // The stored type is replaced even when unchanged, and notifying listeners is left to the
        // caller.
        mCommuType = tmpCommuType;
        //更新TCP通道使用的网络类型。
        SysUtil.setDataNetworkTypeOfTcp(mCommuType.getValue());
        return;
    }
	//接受蜂窝数据开关状态变化及三网切换等广播消息
	class DataNetworkListener extends BroadcastReceiver {

		private DataNetworkListener() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null){
				return;
			}
		    try{
		        String action = intent.getAction();
				if(  ConnectivityManager.CONNECTIVITY_ACTION.equals(action) ) {
					searchActiveDataNetworkType();
					notifyDataNetworkTypeChanged();
					
				}else if("com.alibaba.mobileim.TCMSNETWORKACTION".equals(action)){
				    if(TcmsOperWrapper.getInstance().isNeedTcmsOperation()){
    					// A status is accepted only when TCMS operations are needed and the sender
    					// matches the chosen service. The match compares that service's appname
    					// with the tcms_netstatus_from extra, and other senders are ignored.
    					ClientRegInfo regInfo = ServiceChooseHelper.chooseService(context, true);
    					if (regInfo != null && (regInfo.appname).equals(intent.getStringExtra("tcms_netstatus_from"))) {
							// A missing extra reads as 0.
							mTcmsOnline = intent.getIntExtra("tcms_netstatus",0);
							WxLog.i(TAG, "receive tcms status:"+mTcmsOnline);
							SysUtil.setDataNetworkTypeOfTcms(mTcmsOnline);
							InetIO.getInstance().setTcmsStatusWrapper(mTcmsOnline);
							//从离线状态变为在线状态的时候设置前后台
							if(mTcmsOnline == 0){
								// Status 0 moves the channel to background unless the app must
								// stay foreground. Any other status waits 300 ms and marks it
								// foreground only if the app is still in front by then.
								if (!SysUtil.isShouldKeepForeground()) {
									InetIO.getInstance().java_nSetForeground(0);
								}									
                            } else {
                                WxThreadHandler.getInstance().getHandler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (SysUtil.isForeground()) {
                                            InetIO.getInstance().java_nSetForeground(1);
                                        }
                                    };
                                }, 300);
                            }
    					}
    				}
				}
			} catch(Throwable ex){
				WxLog.e(TAG,ex.getMessage());
			}
		}

	}
	
    private void notifyDataNetworkTypeChanged(){
        // Each listener is called on the thread that triggered the change, with the current type.
        Iterator<Entry<Integer, IWXSysListener>> iterator=mListeners.entrySet().iterator();
        while(iterator.hasNext()){
            Entry<Integer, IWXSysListener> listener = iterator.next();
            listener.getValue().onWXSysListener(WXSysEventType.net_state.getValue(), mCommuType.getValue());
        }
    }
    
	@Override
	public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
		pw.println("DataNetwork Info:");
		pw.println("  mCommuType:" + mCommuType.getValue());
		// Recomputed on each dump so the output reflects the moment of dumping.
		mLocationInfo = getSSID() + " " + getBaseStationInfo();
		pw.println("  mLocationInfo:" + mLocationInfo);		
	}
	
    private String getSSID() {
        // Returned unchanged when the Wi-Fi service or its connection info cannot be read.
        String ssid = "emptyssid";
        
        try {
            WifiManager wifiManager = (WifiManager)SysUtil.sApp.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            BaseLog.i(TAG, "wifi ssid:bssid " + wifiInfo.getSSID() + ":" + wifiInfo.getBSSID());
            ssid = wifiInfo.getSSID();
        } catch (Throwable e) {
            ;
        }
        
        return ssid;
    }
    
    /**
     * Returns mcc:mnc:lac:cid, with any part that cannot be read left at 0. The operator string
     * splits after three characters: "46001" gives mcc 460 and mnc 1, so the GSM branch runs. An
     * mnc of 2 takes the CDMA branch, reading network id and base station id instead. If the cell
     * location is of the other kind, the cast throws and lac and cid stay 0, giving for example
     * "460:2:0:0".
     */
    private String getBaseStationInfo(){
        int mcc = 0;
        int mnc = 0;
        int lac = 0; // 位置区号
        int cid = 0; // 基站Id
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager) SysUtil.sApp.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getNetworkOperator();
            mcc = Integer.parseInt(operator.substring(0, 3));
            mnc = Integer.parseInt(operator.substring(3));
        } catch (Throwable e) {
            ;
        }
        try {
            GsmCellLocation location = null;
            if (mnc == 2) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) manager.getCellLocation();
                lac = cdmaCellLocation.getNetworkId();
                cid = cdmaCellLocation.getBaseStationId();
            } else {
                location = (GsmCellLocation) manager.getCellLocation();
                lac = location.getLac();
                cid = location.getCid();
            }
        } catch (Throwable e) {
            ;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(mcc).append(":").append(mnc).append(":").append(lac).append(":").append(cid);
        return buf.toString();
    }
	
}
