/*
 * Turns key events from a scanner that types like a keyboard into a scanned code. Each event is
 * fed to filterScanCode, which buffers key-down events until Enter sets the received flag; then
 * getInput returns the text. reset must run before the next scan, or the buffer, events and flag
 * keep the previous code. With QR support the text is rebuilt from each event's unicode character
 * with shift symbols applied; otherwise letters and unmodified keys are read from key codes.
 */
package com.alibaba.cun.pos.trade.helper;

import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanInputHelper {

    /**
     * Maps an unshifted character to the symbol it has with Shift, used only when rebuilding QR
     * input.
     */
    private static final HashMap<Character, Character> SHIFT_KEY_MAP = new HashMap();

    static {
        SHIFT_KEY_MAP.put('1', '!');
        SHIFT_KEY_MAP.put('2', '@');
        SHIFT_KEY_MAP.put('3', '#');
        SHIFT_KEY_MAP.put('4', '$');
        SHIFT_KEY_MAP.put('5', '%');
        SHIFT_KEY_MAP.put('6', '^');
        SHIFT_KEY_MAP.put('7', '&');
        SHIFT_KEY_MAP.put('8', '*');
        SHIFT_KEY_MAP.put('9', '(');
        SHIFT_KEY_MAP.put('0', ')');
        SHIFT_KEY_MAP.put('-', '_');
        SHIFT_KEY_MAP.put('=', '+');
        SHIFT_KEY_MAP.put('`', '~');
        SHIFT_KEY_MAP.put('\\', '|');
        SHIFT_KEY_MAP.put('[', '{');
        SHIFT_KEY_MAP.put(']', '}');
        SHIFT_KEY_MAP.put(';', ':');
        SHIFT_KEY_MAP.put('\'', '\"');
        SHIFT_KEY_MAP.put(',', '<');
        SHIFT_KEY_MAP.put('.', '>');
        SHIFT_KEY_MAP.put('/', '?');
    }

    private boolean received;
    private StringBuilder scanBuffer = new StringBuilder();
    private ArrayList<KeyEvent> events = new ArrayList<>();
    private boolean supportQrCode;

    public ScanInputHelper() {
    }

    public ScanInputHelper(boolean supportQrCode) {
        this.supportQrCode = supportQrCode;
    }

    public boolean filterScanCode(KeyEvent event) {
        // Events are handled only when the device id is not -1 and the flags equal 8; all others
        // return false so normal handling continues. Handled events return true for both down and
        // up actions.
        if (!(event.getDeviceId() == -1 || event.getFlags() != 8)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    received = true;
                } else {
                    events.add(event);
                    if (event.getKeyCode() >= KeyEvent.KEYCODE_A && event.getKeyCode() <= KeyEvent.KEYCODE_Z) {
                        // Letter key codes map to uppercase ASCII; e.g. KEYCODE_C gives 'C' (65 +
                        // 2).
                        scanBuffer.append((char) (event.getKeyCode() - KeyEvent.KEYCODE_A + 65));
                    } else if (event.getMetaState() == 0) {
                        scanBuffer.append(event.getNumber());
                    }
                    Log.e("cun-debug", event.toString());
                }
            }
            return true;
        }
        return false;
    }


    public boolean hasReceived() {
        return received;
    }

    public void reset() {
        this.received = false;
        scanBuffer.setLength(0);
        events.clear();
    }

    public String getInput() {
        return supportQrCode ? processKeyEvent() : scanBuffer.toString();
    }


    private String processKeyEvent() {
        if (events.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (KeyEvent event : events) {
            // Events with no unicode character, such as modifier keys, are skipped.
            char keyChar = (char) event.getUnicodeChar();
            if (keyChar == 0) { //ignore unknown
                continue;
            }
            // A shifted character found in the map is replaced by its symbol; any other character
            // is appended as reported.
            if (event.isShiftPressed()) {
                Character shiftChar = SHIFT_KEY_MAP.get(keyChar);
                if (shiftChar != null) {
                    keyChar = shiftChar.charValue();
                }
                sb.append(keyChar);
            } else {
                sb.append(keyChar);
            }
        }
        return sb.toString();
    }


}
