/*
 * Runs the operation chain of a matched rule as a router condition. check reads the rule id that
 * RuleModel.apply stored under "__condition_stack", looks the rule up in DynamicRouter and drives
 * a DynamicOperationEngine with it. The engine reports back through asyncMode and exit, which
 * forward to the InvokeCallback saved by check, so check must run before either of them is called.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.conditions;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.foundation.dynamicrouter.DynamicOperationEngine;
import com.taobao.cun.bundle.foundation.dynamicrouter.DynamicRouter;
import com.taobao.cun.bundle.foundation.dynamicrouter.model.RuleModel;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;

@Keep
public class DynamicCondition implements DynamicOperationEngine.Callback {

    private RouterMessage message;
    private InvokeCallback callback;
    private DynamicOperationEngine engine;

    @Keep
    public boolean check(RouterMessage message, InvokeCallback cb) {
        String stack = message.data.get("__condition_stack");
        if (StringUtil.isBlank(stack))
            return false;

        // A stack value that is not a number parses to -1 before the lookup.
        long ruleId = StringUtil.parseLong(stack, -1);
        final RuleModel model = DynamicRouter.getInstance().getRule(ruleId);
        if (model == null)
            return false;

        callback = cb;
        engine = new DynamicOperationEngine(message.androidContext, model, this);
        // An engine that is not valid finishes the condition at once with exit(false), which needs
        // the callback stored above.
        if (engine.isValid())
            engine.start();
        else
            exit(false);

        // True is returned once an engine was built, whether it started or ended at once; false
        // only when the stack key or the rule is missing.
        return true;
    }

    @Override
    public void asyncMode(boolean async, boolean showDialog) {
        // Maps the engine's request onto three callback modes: progress dialog, async without
        // cancel, or plain turnOnAsyncMode when async is false.
        if (async) {
            if (showDialog)
                callback.turnOnAsynModeWithProgress("");
            else
                callback.turnOnAsyncModeWithoutCancelable("");
        } else {
            callback.turnOnAsyncMode();
        }
    }

    @Override
    public void exit(boolean success) {
        callback.notifyFinish(success);
    }
}
