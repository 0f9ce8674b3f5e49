package com.alibaba.retail.permission.lib.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.retail.permission.lib.GetPrePermissionActivity;
import com.alibaba.retail.permission.lib.PermissionCheck;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Hooks the process's Instrumentation so that, while enabled, every screen the app opens is
 * replaced by GetPrePermissionActivity, which asks for the "pre_permission" list; once all are
 * granted that screen turns the hook off and the app's screens open again.
 */
public class Hooker {
    public static volatile boolean enable;
    private static Instrumentation original;

    public static synchronized void hookInstrumentation(Context context) {
        try {
            Object thread = activityThread();
            Field field = thread.getClass().getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation current = (Instrumentation) field.get(thread);
            if (!(current instanceof PermissionInstrumentation)) {
                original = current;
                field.set(thread, new PermissionInstrumentation(current));
            }
            enable = true;
        } catch (Throwable e) {
            Log.e(PermissionCheck.TAG, "hookInstrumentation failed", e);
        }
    }

    public static synchronized void disableHook(Context context) {
        enable = false;
        if (original == null) {
            return;
        }
        try {
            Object thread = activityThread();
            Field field = thread.getClass().getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(thread, original);
            original = null;
        } catch (Throwable e) {
            Log.e(PermissionCheck.TAG, "disableHook failed", e);
        }
    }

    private static Object activityThread() throws Exception {
        return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
    }

    /** The process's Instrumentation with its state, creating the permission screen in place of others while enabled. */
    private static class PermissionInstrumentation extends Instrumentation {
        PermissionInstrumentation(Instrumentation base) throws IllegalAccessException {
            for (Field f : Instrumentation.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(this, f.get(base));
                }
            }
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            if (enable && !className.startsWith(PermissionCheck.class.getPackage().getName())) {
                className = GetPrePermissionActivity.class.getName();
            }
            return super.newActivity(cl, className, intent);
        }
    }
}
