/*
 * Drives a route call. invoke makes a ticket and runs each condition's check method in list order.
 * It then either launches the target as an Activity or calls it as a "Class.method" target,
 * reporting codes through the context's handler. Methods are found by reflection and receive the
 * message plus the ticket's InvokeCallback. An async step ends the chain here;
 * InvokeContext.onInvokeFinish picks it up later.
 */
package com.taobao.cun.bundle.framework.invoke;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.BundleClassLoaderManager;
import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.framework.ui.UiBridge;

/**
 * 路由调用分发辅助工具
 */
public class InvokeHelper {
    /**
     * 启动新Activity页面
     * @param message 携带参数
     * @param uri activity Class 类名
     */
    public static void launchPage(@NonNull RouterMessage message,
                                  @NonNull String uri,
                                  @Nullable RouteResultHandler handler) {
        Intent intent = new Intent();
        if (message.data != null) {
            for (String key : message.data.keySet()) {
                // launchFlags 字段作为Intent flags处理，不放入extra
                if ("launchFlags".equals(key)) {
                    // A launchFlags value replaces the Intent flags; for example, "268435456" sets
                    // FLAG_ACTIVITY_NEW_TASK. Empty or non-numeric values, and "-1", are skipped.
                    // Every other entry becomes an extra under its own key.
                    if (parseIntentFlag(message.data.get(key)) != -1)
                        intent.setFlags(parseIntentFlag(message.data.get(key)));
                } else {
                    intent.putExtra(key, message.data.get(key));
                }
            }
        }
        if (!TextUtils.isEmpty(uri)) {
            intent.setClassName(message.androidContext, uri);
        }

        boolean inActivity = message.androidContext instanceof Activity;
        // This flag is added after the launchFlags replacement, so that value cannot strip
        // NEW_TASK.
        if (!inActivity) {
            // context是application或其他类型时需要新开一个栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (handler != null) {
            // LAUNCH_ACTIVITY is reported before launching. The final code comes later through
            // ActivityLifeCallback: SUCCESS on destroy, or NO_ACTION if the next created Activity lacks the key.
            handler.onRouteResult(RouteResultHandler.LAUNCH_ACTIVITY, null);

            // 如果传递了RouteResultHandler，通过ActivityLifeCallback进行回调
            String key = "" + SystemClock.uptimeMillis();
            ActivityLifeCallback.getInstance().waiting4ActivityResult(key, handler);
            // The key is the uptime in milliseconds as text, and the value only has to be non-null
            // for onActivityCreated to match it. If the launch below fails, the entry stays
            // pending and the next created Activity reports NO_ACTION.
            intent.putExtra(key, "true");
        }

        BundleRuntime.log("RouterBus", "LaunchPage: " + message.uri + " => " + intent);

        try {
            // A result is requested only from an Activity context; otherwise needResult is
            // ignored.
            if (message.needResult && inActivity) {
                ((Activity) message.androidContext).startActivityForResult(intent, message.requestCode);
            } else {
                message.androidContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for empty or unparseable text. Integer.parseInt takes decimal only, so "0x10"
     * gives -1.
     */
    private static int parseIntentFlag(String value) {
        if (TextUtils.isEmpty(value)) return -1;
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // 非数字值时返回-1
        }
        return result;
    }

    /**
     * 执行路由调用
     * @return 本次调用的ticket
     */
    public static InvokeTicket invoke(@NonNull InvokeContext context) {
        InvokeTicket ticket = new InvokeTicket(context);

        // False means a condition failed, was cancelled or went async, so the target is never
        // reached.
        if (!handleConditions(ticket)) {
            return ticket;
        }

        final String uri = context.action.target;
        // A target that loads as an Activity subclass is launched; any other non-empty target is
        // read as "Class.method". With an empty target neither branch runs and no code is
        // reported.
        if (isActivity(uri)) {
            UiBridge.hideProgress();
            launchPage(context.message, uri, context.resultHandler);
        } else if (!TextUtils.isEmpty(uri)) {
            instanceMethodAndInvoke(uri, ticket);
            handleRouteResult(ticket);
        }

        return ticket;
    }

    /**
     * Reports CONDITION_FAILED for an exception or a false result, and CANCEL for cancel. Returns true only for a
     * synchronous true result, which pops the condition. An async check returns false and reports
     * nothing yet.
     */
    public static boolean checkConditionResult(InvokeTicket ticket) {
        if (ticket.getException() != null) {
            UiBridge.hideProgress();
            ticket.onRouteResult(RouteResultHandler.CONDITION_FAILED, ticket.getException());
            return false;
        } else if(ticket.isCancel()) {
            UiBridge.hideProgress();
            ticket.onRouteResult(RouteResultHandler.CANCEL, null);
            return false;
        }

        if (ticket.isAsync()) {
            // 异步校验完成后由onInvokeFinish继续处理
            return false;
        }

        // cast2bool decides pass or fail, so a method returning "TRUE" passes, while one returning
        // null or an Integer fails.
        if (!cast2bool(ticket.getInvokeResult())) {
            UiBridge.hideProgress();
            UiBridge.showToast(ticket.context.getAndroidContext(),
                    ticket.getMemo());
            ticket.onRouteResult(RouteResultHandler.CONDITION_FAILED, null);
            return false;
        }

        // Popping only on a pass is what advances handleConditions to the next condition.
        ticket.context.popCondition();

        return true;
    }

    /**
     * Reports EXCEPTION_ACTION for an exception, CANCEL for cancel, and SUCCESS with the result for a synchronous finish.
     * Async calls report nothing here; they finish later through notifyFinish.
     */
    public static void handleRouteResult(InvokeTicket ticket) {
        if (ticket.getException() != null) {
            UiBridge.hideProgress();
            ticket.onRouteResult(RouteResultHandler.EXCEPTION_ACTION, ticket.getException());
        } else if (ticket.isCancel()) {
            UiBridge.hideProgress();
            ticket.onRouteResult(RouteResultHandler.CANCEL, null);
        } else if (!ticket.isAsync()) {
            UiBridge.hideProgress();
            ticket.onRouteResult(RouteResultHandler.SUCCESS, ticket.getInvokeResult());
        }
    }

    private static boolean handleConditions(InvokeTicket ticket) {
        Condition condition;
        while (true) {
            // Each pass either pops the front condition or returns, so the loop ends. For example,
            // two passing checks pop twice, the third peek returns null, and the method gives
            // true.
            condition = ticket.context.peekCondition();
            if (condition == null) {
                return true;
            }
            instanceMethodAndInvoke(condition.check, ticket);
            if (!checkConditionResult(ticket)) {
                return false;
            }
        }
    }

    private static void instanceMethodAndInvoke(String method, InvokeTicket ticket) {
        if (TextUtils.isEmpty(method) || ticket == null
                || ticket.context == null || ticket.context.message == null) {
            return;
        }
        RouterMessage msg = ticket.context.message;
        BundleRuntime.log("RouterBus", "InvokeMethod: " + msg.uri + " => " + method);

        try {
            // Clears the previous step's result, exception, async flag and status, so each
            // condition and the target start from a blank callback.
            ticket.resetCallback();

            Object rv;
            Class<Void> rclz = Void.class;
            String[] tuple = parseTarget(method);
            Class<?> clz = BundleClassLoaderManager.findClass(tuple[0], null);
            // The class needs a no-arg constructor and must declare the named method with
            // (RouterMessage, InvokeCallback) parameters; a new instance is made for each call. A
            // null tuple or class fails inside this try and is recorded like any other exception.
            rv = clz.getDeclaredMethod(tuple[1], RouterMessage.class, InvokeCallback.class)
                    .invoke(clz.newInstance(), msg, ticket.getInvokeCallback());
            // The return value is used only when the method neither went async nor set a result
            // itself, so a setResult made during the call wins over the return value.
            if (!rclz.isInstance(rv) && !ticket.isAsync()
                    && ticket.getInvokeResult() == null) {
                ticket.setInvokeResult(rv);
            }
        } catch (Exception e) {
            ticket.happenException(e);
            BundleRuntime.log("RouterBus_Exception", "instanceMethodAndInvoke: " + e.getMessage(), e);
        }
    }

    private static String[] parseTarget(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        } else {
            // Splits at the last dot: "a.b.Foo.run" gives ["a.b.Foo", "run"]. No dot, a leading
            // dot or a trailing dot gives null.
            int idx = target.lastIndexOf('.');
            if (idx > 0 && idx != target.length()-1) {
                return new String[] {
                        target.substring(0, idx),
                        target.substring(idx + 1)
                };
            }
        }
        return null;
    }

    private static boolean isActivity(String uri) {
        Class cls = BundleClassLoaderManager.findClass(uri, null);
        return cls != null && Activity.class.isAssignableFrom(cls);
    }

    /**
     * A Boolean is used as it is, and a String goes through Boolean.parseBoolean, which ignores
     * case ("yes" is false). Anything else, including null, is false.
     */
    private static boolean cast2bool(Object result) {
        if (boolean.class.isInstance(result)) {
            return (boolean)result;
        } else if (Boolean.class.isInstance(result)) {
            return (Boolean)result;
        } else if (String.class.isInstance(result)) {
            return Boolean.parseBoolean((String)result);
        } else {
            return false;
        }
    }
}
