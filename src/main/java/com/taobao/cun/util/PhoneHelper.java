/*
 * Starts phone-related actions from an Activity: a dial view for a number, an SMS compose screen
 * with the body filled in, and a plain-text clipboard copy. callNumber and clipText return
 * silently on a null activity or empty input; sendSms makes no such checks.
 */
package com.taobao.cun.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class PhoneHelper {
    /**
     * call number.
     * 
     * @param context is activity.
     * @param number is number.
     */
    public static void callNumber(Activity context, String number) {
        if (TextUtils.isEmpty(number) || context == null) {
            return;
        }
        // ACTION_VIEW with a tel: URI opens a dialer with the number filled in rather than placing
        // the call.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // An ActivityNotFoundException, raised when no app handles tel: URIs, still reaches
            // the caller.
            throw e;
        }
    }
    
    /**
     * clip text.
     * 
     * @param context is activity.
     * @param text is text.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void clipText(Activity context, CharSequence text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            ClipboardManager cmb;
            // API 11 and later use the content ClipboardManager with a ClipData labelled "label";
            // older versions use the text ClipboardManager.
            if (Build.VERSION.SDK_INT >= 11) {
                cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("label", text));
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        }
    }
    
    /**
     * sendSms.
     * @param context
     * @param phonenumber
     * @param msg
     */
    public static void sendSms(Activity context, String phonenumber, String msg){
    	// The smsto: URI targets the given number, and the "sms_body" extra fills in the message
    	// text.
    	Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phonenumber));
        it.putExtra("sms_body", msg);
        context.startActivity(it);
    }
}
