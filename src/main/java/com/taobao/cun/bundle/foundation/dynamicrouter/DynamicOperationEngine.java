/*
 * Runs a rule as a chain of condition operations: the constructor builds one Operation per
 * condition, keyed by id, and takes the rule's entrance as the first step. start executes the
 * current step with this engine as callback; each result id comes back through onResult and either
 * ends the run or names the next step. exit empties the state and reports to the optional
 * Callback.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

import android.content.Context;
import android.os.Looper;

import com.taobao.cun.bundle.foundation.dynamicrouter.model.OperationModel;
import com.taobao.cun.bundle.foundation.dynamicrouter.model.RuleModel;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.Operation;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.OperationManager;
import com.taobao.cun.network.ThreadPool;

import java.util.HashMap;

public class DynamicOperationEngine implements Operation.Callback {
    private Context context;
    private Callback callback;
    private HashMap<String, Operation> conditions = new HashMap<>();
    private Operation next;
    private boolean valid;
    
    public interface Callback {
        void exit(boolean success);
        void asyncMode(boolean isE2E, boolean result);
    }

    public DynamicOperationEngine(Context context, RuleModel rule, Callback callback) {
        this.context = context;
        this.callback = callback;
        for (OperationModel m: rule.conditions) {
            // Null entries are skipped; a repeated id keeps the operation built last.
            if (m == null) continue;
            conditions.put(m.id, OperationManager.createConditionOp(m));
        }
        next = conditions.get(rule.getEntrance());
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    private void handleOperation(String ret) {
        if (DynamicRouterConstance.ID_SUCCESS.equals(ret)) {
            exit(true);
        } else if (DynamicRouterConstance.ID_FAILED.equals(ret)) {
            exit(false);
        } else {
            // Any other id picks the next step: a step returning "b" runs step b, while an id with
            // no entry gives null and start ends with success.
            next = conditions.get(ret);
            start();
        }
    }

    public void start() {
        if (next == null) {
            exit(true);
            return;
        }

        try {
            next.execute(context, this);
        } catch (Throwable e) {
            // no-op
        }
    }

    @Override
    public void onResult(final String id) {
        // Steps may answer from any thread; moving to the main thread keeps every transition
        // there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            handleOperation(id);
        } else {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleOperation(id);
                }
            });
        }
    }

    @Override
    public void asyncMode(boolean isE2E, boolean result) {
        if (callback != null) {
            try {
                callback.asyncMode(isE2E, result);
            } catch (Exception e) {
                // no-op
            }
        }        
    }

    private void exit(boolean success) {
        next = null;
        if (conditions != null) {
            conditions.clear();
        }

        if (callback != null) {
            callback.exit(success);
        }
    }
}
