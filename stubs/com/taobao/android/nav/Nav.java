/*
 * Stand-in for the host framework's navigator: opens the app's own activity that answers a URL
 * (ACTION_VIEW within the app's package), and says whether one did.
 */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Nav {
    private final Context context;
    private final List<String> categories = new ArrayList<>();
    private boolean disallowLoopback;
    private Bundle extras;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withCategory(String category) {
        categories.add(category);
        return this;
    }

    /** Handed on to the opened activity. */
    public Nav withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /** Never opens the activity the navigation starts from. */
    public Nav disallowLoopback() {
        disallowLoopback = true;
        return this;
    }

    public boolean toUri(String uri) {
        return uri != null && toUri(Uri.parse(uri));
    }

    public boolean toUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        for (String c : categories) {
            intent.addCategory(c);
        }
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : found) {
            if (disallowLoopback && info.activityInfo.name.equals(context.getClass().getName())) {
                continue;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
