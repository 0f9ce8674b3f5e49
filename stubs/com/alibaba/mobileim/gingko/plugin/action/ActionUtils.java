// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mobileim.utility.UserContext;

import java.util.List;

/**
 * Stand-in for the chat SDK's action engine: an action is a URL; this stand-in hands each one to
 * whichever activity of the device views it, and skips one that none views.
 */
public class ActionUtils {
    public static void callActions(Context context, List actions, UserContext userContext) {
        for (Object action : actions) {
            callSingleAction(context, String.valueOf(action), userContext);
        }
    }

    public static void callSingleAction(Context context, String action, UserContext userContext) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no page views this action
        }
    }
}
