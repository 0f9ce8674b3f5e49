// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
// It sits in standin/ because the excluded first-commit copy src/main/java/com/alibaba/triver/Triver.java
// holds the same relative path, and the build's excludes match relative paths in every source root.
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.triver.container.TriverMainActivity;

/** Opens a mini-app: a URL naming its app id (_ariver_appid) starts the container screen. */
public class Triver {

    public static boolean openApp(Context context, Uri openUrl, Bundle startParams) {
        RVInitializer.init(context);
        if (openUrl == null || TextUtils.isEmpty(openUrl.getQueryParameter("_ariver_appid"))) {
            return false;
        }
        Intent intent = new Intent(context, TriverMainActivity.class);
        intent.setData(openUrl);
        if (startParams != null) {
            intent.putExtras(startParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
