/*
 * Holds what one route call needs: the message, the target action, the ordered condition list and
 * the handler for result codes. onInvokeFinish is where an async step resumes. If conditions
 * remain, the step that finished was the first condition's check, so its result is checked and, on
 * a pass, InvokeHelper.invoke runs the rest. Otherwise the target itself finished and its result
 * is reported.
 */
package com.taobao.cun.bundle.framework.invoke;

import android.content.Context;
import android.support.annotation.MainThread;

import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterAction;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.framework.ui.UiBridge;

import java.util.List;

/**
 * 存储路由表方格调用类型参数
 */
public class InvokeContext {
    RouterMessage message;
    RouterAction action;
    List<Condition> conditions;
    RouteResultHandler resultHandler;

    public InvokeContext(RouterMessage message,
                         RouterAction action,
                         List<Condition> conditions,
                         RouteResultHandler handler) {
        this.message = message;
        this.action = action;
        this.conditions = conditions;
        this.resultHandler = handler;
    }

    @MainThread
    public void onInvokeFinish(InvokeTicket ticket) {
        if (ticket.isCancel()) {
            UiBridge.hideProgress();
            return;
        }
        if (ticket.context.hasConditions()) {
            if (InvokeHelper.checkConditionResult(ticket)) {
                InvokeHelper.invoke(ticket.context);
            } else {
                UiBridge.hideProgress();
                UiBridge.showToast(ticket.context.getAndroidContext(), ticket.getMemo());
            }
        } else {
            InvokeHelper.handleRouteResult(ticket);
        }
    }

    public void popCondition() {
        if (hasConditions()) {
            // Removes from the list that was passed in, so conditions are consumed in order from
            // the front and the caller's list shrinks with them.
            conditions.remove(0);
        }
    }
    public Condition peekCondition() {
        return hasConditions() ? conditions.get(0) : null;
    }
    public boolean hasConditions() {
        return conditions != null && !conditions.isEmpty();
    }

    public Context getAndroidContext() {
        return message.androidContext;
    }
}
