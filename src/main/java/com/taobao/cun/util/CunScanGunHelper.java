/*
 * Turns key events from a barcode scanner that types like a keyboard into whole scan strings, and
 * reports when such a scanner appears or disappears. The host passes each KeyEvent to
 * filterScanCode, which maps keys to characters in a shared buffer and re-arms a main-thread
 * Handler. When Enter or Tab arrives, or 500 ms pass with no key, the handler hands the buffer to
 * the single registered listener and clears it. Separately, a receiver for Bluetooth ACL connect
 * and disconnect broadcasts schedules a delayed check that compares hasScanGun with the last known
 * state and shows a toast on each change.
 */
package com.taobao.cun.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.Toast;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;
import java.util.Set;

public class CunScanGunHelper {

    /**
     * Idle gap in milliseconds after the last key press before the buffered characters are
     * delivered as one scan.
     */
    private static final int DELAY_TIME = 500;
    private static CunScanGunHelper instance;
    private OnScanGunInputListener listener;
    private String mDeviceName;
    /**
     * Tracks whether a Shift key is currently held, so letters and the minus and backslash keys
     * produce their shifted characters.
     */
    private boolean isCaps;
    /**
     * Last known scanner presence. The status runnable only toasts and traces when hasScanGun
     * disagrees with it, so repeated ACL broadcasts do not repeat the message.
     */
    private boolean isConnectingGun;
    private Handler connectStatusHandler = new Handler(Looper.getMainLooper());
    private Runnable connectStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 1500 ms after the latest ACL broadcast. The flag is flipped even when no
            // activity is on top, so the state stays in step though no toast is shown.
            if (!isConnectingGun && hasScanGun(BundlePlatform.getContext())) {
                isConnectingGun = true;
                if(CunAppActivitiesManager.getTopActivityInstance() != null){
                    HashMap<String,String> params = new HashMap<String, String>();
                    BundlePlatform.getService(TraceService.class).widgetUsed("CunFoundation", "ConnectScanGun", params);
                    Toast.makeText(CunAppActivitiesManager.getTopActivityInstance(), "已连接蓝牙扫码枪", Toast.LENGTH_SHORT).show();
                }

            } else if (isConnectingGun && !hasScanGun(BundlePlatform.getContext())) {
                isConnectingGun = false;
                if(CunAppActivitiesManager.getTopActivityInstance() != null){
                    HashMap<String,String> params = new HashMap<String, String>();
                    BundlePlatform.getService(TraceService.class).widgetUsed("CunFoundation", "DisconnectScanGun", params);
                    Toast.makeText(CunAppActivitiesManager.getTopActivityInstance(), "已断开蓝牙扫码枪", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private Handler handler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message carries no data; the buffer filled by filterScanCode is the payload.
            String resultScanCode = inputStringBuffer.toString();
            // An empty buffer, for example after only Enter was pressed, delivers nothing.
            if(TextUtils.isEmpty(resultScanCode)){
                inputStringBuffer.setLength(0);
                return;
            }
            // With no listener the buffer is not cleared, so its text stays ahead of later
            // characters until a delivery happens.
            if(listener != null){
                HashMap<String, String> args = new HashMap<String, String>();
                BundlePlatform.getService(TraceService.class).widgetUsed("ScanGunScanAction", args);
                listener.onScanGunInputComplete(resultScanCode);
                inputStringBuffer.setLength(0);
            }
        }
    };

    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // Removing the pending check before posting a new one collapses a burst of connect
                // and disconnect broadcasts into a single check 1500 ms after the last one.
                connectStatusHandler.removeCallbacks(connectStatusRunnable);
                connectStatusHandler.postDelayed(connectStatusRunnable, 1500);
            }
        }
    };

    public boolean isPeripheralsKeyboard(Context context) {
        // Any configured hardware keyboard counts, which is why hasScanGun returns true on this
        // alone without looking at Bluetooth.
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    private StringBuffer inputStringBuffer;
    private final BluetoothAdapter mBluetoothAdapter;

    private CunScanGunHelper() {
        inputStringBuffer = new StringBuffer();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Lazily creates the shared instance on first call; it is not replaced afterwards.
     */
    public static CunScanGunHelper getInstance() {
        if (instance == null) {
            instance = new CunScanGunHelper();
        }
        return instance;
    }

    /**
     * A null argument keeps the current listener; otherwise the new one replaces any earlier one,
     * since only one is held.
     */
    public void registerOnScanInputListener(final OnScanGunInputListener listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }


    public void unRegisterOnScanInputListener(OnScanGunInputListener listener) {
        if (listener == null) {
            return;
        }
        // Only the currently registered listener is removed, but the buffer and any pending
        // delivery are cleared for any non-null argument, so a half-typed scan is dropped.
        if (this.listener == listener) {
            this.listener = null;
        }
        if (inputStringBuffer != null) {
            inputStringBuffer.setLength(0);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查设备是否有蓝牙扫码枪
     */
    public boolean hasScanGun(Context context) {
        if(isPeripheralsKeyboard(context)){
            return true;
        }
        //判断蓝牙配对列表中是否存在当前蓝牙扫码枪
        if (mBluetoothAdapter == null) {
            return false;
        }
        // Only bonded devices whose major class is peripheral are checked, and each counts only if
        // an input device with exactly the same name is currently present, which separates a
        // paired but absent scanner from a connected one.
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices != null && pairedDevices.size()> 0) {
            for (BluetoothDevice dev : pairedDevices) {
                if (dev.getBluetoothClass()!=null) {
                    //major为1280 说明分类为外设
                    if (dev.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
                        // The name is kept in mDeviceName as a side effect, so after a call it
                        // holds the last peripheral examined, matched or not.
                        mDeviceName = dev.getName();
                        if(isInputDeviceExist(mDeviceName)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断InputDevice列表中是否存在指定设备
     *
     * @param deviceName 设备名称
     * @return 存在返回true，不存在返回false.
     */
    private boolean isInputDeviceExist(String deviceName) {
        if(StringUtil.isBlank(deviceName)){
            return false;
        }
        // Compares by exact name against every input device id the system reports; ids whose
        // device returns null are skipped.
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int id : deviceIds) {
            if (InputDevice.getDevice(id) != null && deviceName.equals(InputDevice.getDevice(id).getName())) {
                Logger.i("CunScanGunHelper", "InputDeviceExist");
                return true;
            }
        }
        return false;
    }

    public void filterScanCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Shift state is updated on both down and up events before any mapping, so the Shift press
        // that precedes a capital letter takes effect for that letter.
        checkLetterStatus(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char aChar = getInputCode(event);
            // Unmapped keys, including Enter, Tab and Shift, map to 0 and add nothing, but still
            // re-arm the delivery timer below.
            if (aChar != 0) {
                inputStringBuffer.append(aChar);
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_TAB) {
                //删除上一个message，重新发送一个message，立即启动处理
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(200);
            } else {
                // Each ordinary key pushes delivery back by DELAY_TIME, so a scan is delivered 500
                // ms after its last character unless an Enter or Tab ends it sooner.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(200, DELAY_TIME);//延迟500ms后处理
            }
        }
    }

    private char getInputCode(KeyEvent event) {
        char aChar;
        int keyCode = event.getKeyCode();
        // Letters and digits are derived by offset from the first keycode of their range:
        // KEYCODE_C with Shift held gives 'A' plus 2, which is 'C', and KEYCODE_7 gives '0' plus
        // 7, which is '7'.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            aChar = (char) ((isCaps ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            aChar = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PERIOD: {
                    aChar = '.';
                    break;
                }
                case KeyEvent.KEYCODE_MINUS: {
                    // Shift turns minus into underscore and backslash into a vertical bar; period
                    // and slash ignore Shift.
                    aChar = (isCaps ? '_' : '-');
                    break;
                }
                case KeyEvent.KEYCODE_BACKSLASH: {
                    aChar = (isCaps ? '|' : '\\');
                    break;
                }
                case KeyEvent.KEYCODE_SLASH: {
                    aChar = '/';
                    break;
                }
                default: {
                    aChar = 0;
                }
            }
        }
        return aChar;
    }

    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any Shift event that is not a key-down, such as its release, clears the flag.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                isCaps = true;
            } else {
                isCaps = false;
            }
        }
    }

    public void registerBluetoothBroadcastReceiver(Context mContext){
        IntentFilter intent1 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter intent2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The same receiver is registered once per action; a single unregisterReceiver call on
        // Android removes both registrations.
        mContext.registerReceiver(stateChangeReceiver, intent1);
        mContext.registerReceiver(stateChangeReceiver, intent2);
    }

    public void unRegisterBluetoothBroadcastReceiver(Context mContext){
        // Needs an earlier registerBluetoothBroadcastReceiver on the same context, because Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        mContext.unregisterReceiver(stateChangeReceiver);
    }

    /**
     * Receives each complete, non-empty scan on the main thread, once Enter, Tab or the idle gap
     * ended it.
     */
    public interface OnScanGunInputListener {
        /**
         * 扫码枪输入完成
         * @param scadnerResult 扫码结果
         */
        void onScanGunInputComplete(String scadnerResult);
    }

}
