/*
 * Reads and writes string settings stored by a separate debug-tools app, reached through its
 * content provider. Before any access, the code checks that the package is signed with a fixed
 * certificate fingerprint. Every get or put acquires its own ContentProviderClient, sends
 * METHOD_GET or METHOD_SET through call() with the caller's package name in the Bundle, and
 * releases the client. The typed getters parse the returned string and the typed putters store
 * String.valueOf of the value. init reads the debuggable flag and, if it is set, adds a red
 * environment badge to started activities; tapping the badge opens the debug app.
 */
package com.tmall.ighw.debug.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 读写开发者设置的API。<br/>
 * 强烈建议使用{@link OnSettingChangedListener}/{@link SettingsResolver#registerListener(Context, String, OnSettingChangedListener)}来监听设置项的变化。
 */
public class DebugSettings {

    /**
     * Also used as the view tag that marks the injected badge, and as the log tag in
     * SettingsResolver.
     */
    static final String TAG = "SettingsSDK";
    /**
     * Passed as the method argument of ContentProviderClient.call, so these strings must match
     * what the provider handles.
     */
    public static final String METHOD_GET = "get";
    public static final String METHOD_SET = "set";

    /** 是否可调试标记 */
    public static final String KEY_DEBUGGABLE = "debuggable";

    /** 当前环境（线上环境，预发，日常） */
    public static final String KEY_MTOP_ENV = "env";

    /** 开发者设置provider Uri */
    private static final String SETTINGS_URI = "content://com.tmall.ighw.debug.SETTINGS";

    /** 开发者设置apk 包名 */
    private static final String DEBUG_PACKAGE = "com.tmall.ighw.debug";

    /** 开发者设置apk 签名 */
    private static final String DEBUG_SIGNATURE = "5A:07:57:33:44:BA:1C:D8:3B:97:C1:EC:87:7E:55:6E:8B:05:D0:FB";

    /**
     * Returns defVal in four cases: the provider is unavailable, the reply Bundle is null, the
     * value is null or empty, or a RemoteException occurs. Otherwise it returns the text under
     * EXTRA_TEXT.
     */
    public static String getSetting(Context context, String key, String defVal) {
        ContentProviderClient settings = getContentProviderClient(context);
        if (settings == null) return defVal;
        String value;
        try {
            Bundle bundle = new Bundle();
            // The caller identifies itself with its package name, as a string, under EXTRA_UID.
            bundle.putString(Intent.EXTRA_UID, context.getPackageName());
            bundle = settings.call(METHOD_GET, key, bundle);
            if (bundle == null) {
                Log.d(TAG, "[get " + key + "] result is null. return default " + defVal);
                return defVal;
            }
            value = bundle.getString(Intent.EXTRA_TEXT);
            if (TextUtils.isEmpty(value)) {
                Log.d(TAG, "[get" + key + "] result is empty. return default " + defVal);
                return defVal;
            }
            Log.d(TAG, "[get] " + key + " = " + value);
        } catch (RemoteException e) {
            Log.e(TAG, "[get" + key + "] " + e.getMessage(), e);
            return defVal;
        } finally {
            // This runs for the early returns inside try as well, so every path that acquired the
            // client also releases it.
            settings.release();
        }
        return value;
    }

    /**
     * The default is passed as text, so a missing setting round-trips to defVal. Matching ignores
     * case: "TRUE" gives true, while "1" or "yes" fall back to defVal.
     */
    public static boolean getBoolean(Context context, String key, boolean defVal) {
        String value = getSetting(context, key, String.valueOf(defVal));
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defVal;
    }

    /**
     * A missing setting yields String.valueOf(defVal), which always parses. Non-numeric or
     * out-of-range text, such as "3000000000", throws and returns defVal.
     */
    public static int getInt(Context context, String key, int defVal) {
        String value = getSetting(context, key, String.valueOf(defVal));
        int intValue;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(TAG, "[getInt] " + e.getMessage(), e);
            return defVal;
        }
        return intValue;
    }

    /**
     * Float.parseFloat also accepts forms like "1e3" (1000.0) and "NaN". Unparseable text returns
     * defVal.
     */
    public static float getFloat(Context context, String key, float defVal) {
        String value = getSetting(context, key, String.valueOf(defVal));
        float floatValue;
        try {
            floatValue = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(TAG, "[getFloat] " + e.getMessage(), e);
            return defVal;
        }
        return floatValue;
    }

    /**
     * Returns false only when the provider is unavailable or call() throws RemoteException. The
     * Bundle the provider returns is not inspected, so true means only that the call completed.
     */
    public static boolean putSetting(Context context, String key, String value) {
        ContentProviderClient settings = getContentProviderClient(context);
        if (settings == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_TEXT, value);
        bundle.putString(Intent.EXTRA_UID, context.getPackageName());
        try {
            settings.call(METHOD_SET, key, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } finally {
            settings.release();
        }
        return true;
    }

    /**
     * The value is stored as "true" or "false", which getBoolean reads back.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        return putSetting(context, key, String.valueOf(value));
    }

    public static boolean putInt(Context context, String key, int value) {
        return putSetting(context, key, String.valueOf(value));
    }

    public static boolean putFloat(Context context, String key, float value) {
        return putSetting(context, key, String.valueOf(value));
    }

    /**
     * A null value is stored as the text "null", because String.valueOf(Object) maps null to that
     * string.
     */
    public static boolean putObject(Context context, String key, Object value) {
        return putSetting(context, key, String.valueOf(value));
    }

    /**
     * The signature check comes first, so the provider is queried only when the debug package is
     * installed and signed with DEBUG_SIGNATURE. It returns null otherwise, or when no provider
     * answers at SETTINGS_URI. A non-null client belongs to the caller, who must release it.
     */
    private static ContentProviderClient getContentProviderClient(Context ctx) {
        if (!AppUtils.checkSignature(ctx, DEBUG_PACKAGE, DEBUG_SIGNATURE)) {
            Log.w(TAG, "[getContentProvider]  debug tools is not installed!");
            return null;
        }
        ContentProviderClient pc = ctx.getContentResolver().acquireContentProviderClient(Uri.parse(SETTINGS_URI));
        if (pc == null) {
            Log.w(TAG, "[getContentProvider] can not find settings provider!");
        }
        return pc;
    }

    /**
     * Acquires and immediately releases a client. SettingsResolver uses this as its gate before
     * registering or unregistering observers.
     */
    public static boolean isAvailable(Context context) {
        ContentProviderClient client = getContentProviderClient(context);
        if (client == null) {
            return false;
        }
        client.release();
        return true;
    }

    /**
     * 设置入口初始化，注入activity生命周期处理
     */
    public static void init(final Application application) {
        // Does nothing for a null application.
        if (application == null) {
            return;
        }
        // parseBoolean treats only "true", in any case, as enabled. An unavailable provider yields
        // the "false" default, so init stops here.
        boolean debuggable = Boolean.parseBoolean(getSetting(application, KEY_DEBUGGABLE, "false"));
        if (!debuggable) {
            return;
        }
        String processName = AppUtils.getProcessName(application);
        // An empty name means the process was not found. Names containing ':' such as "pkg:remote"
        // are skipped, so the badge is added only in a process whose name has no colon.
        if (TextUtils.isEmpty(processName) || processName.contains(":")) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted runs each time an activity comes back to the foreground, so
                // the tag lookup below keeps one badge per content view.
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout root = decorView.findViewById(android.R.id.content);
                if (root.findViewWithTag(TAG) != null) {
                    return;
                }
                TextView indicator = new TextView(activity);
                indicator.setBackgroundColor(Color.RED);
                indicator.setTextColor(Color.WHITE);
                // The label is read once, when the badge is added. A later environment change is
                // not shown on an activity that already has a badge.
                indicator.setText(getEnvName(activity));
                indicator.setGravity(Gravity.CENTER);
                indicator.setTextSize(12);
                // w is 30dp in pixels, so the badge is 60dp wide and 30dp high. At density 2 that
                // is w = 60, a width of 120px and a height of 60px.
                int w = AppUtils.dpToPx(activity, 30);
                indicator.setWidth(w << 1);
                indicator.setHeight(w);
                indicator.setTag(TAG);
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Context ctx = v.getContext();
                            // The launch intent is null when the debug app has no launcher entry,
                            // and then a tap does nothing. The enter_from extra passes the host
                            // package name.
                            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(DEBUG_PACKAGE);
                            if (intent != null) {
                                intent.putExtra("enter_from", ctx.getPackageName());
                                ctx.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // swallow
                        }
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Places the badge on the end edge of the content frame, centered vertically.
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                root.addView(indicator, params);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static String getEnvName(Context context) {
        // getSetting returns either a non-empty value or the "" default, so the switch never sees
        // null. "0", "1" and "2" map to the three environments listed on KEY_MTOP_ENV, and
        // anything else maps to the unknown label.
        switch (getSetting(context, KEY_MTOP_ENV, "")) {
            case "0":
                return "线上";
            case "1":
                return "预发";
            case "2":
                return "日常";
            default:
                return "未知";
        }
    }

}
