/*
 * Opens the dialer with an ACTION_VIEW tel: intent, returns silently on an empty number or null
 * context, and shows a toast when no app handles the intent.
 */
package com.taobao.order.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.cun.bundle.order.R;

public class PhoneHelper {

    public static void callNumber(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || context == null) {
            return;
        }
        String url = "tel:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
            Toast.makeText(context, R.string.order_call_phone_unavailable_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
