// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.callback;

import android.content.Intent;

/** Hands a screen's result on to the SDK's sign-in screen; the stand-in shows none, so none waits. */
public class CallbackContext {
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
