/*
 * Gives one shared IAssistTool whose real work goes to a delegate loaded by reflection when the
 * class is first used. Only registerAssistTool, isNeedInvalidateUI and setNeedInvalidateUI pass
 * through to that delegate, and each of them does nothing or answers false while it is null. Every
 * other override is a local no-op returning false or null. setProxy can install or replace the
 * delegate at any time after construction.
 */
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.concurrent.ConcurrentHashMap;

public class AssistToolProxy implements IAssistTool {
    /**
     * Delegate that receives the forwarded calls. It stays null if reflective loading failed and
     * setProxy was never called.
     */
    private IAssistTool proxy;

    public void setProxy(IAssistTool proxy) {
        this.proxy = proxy;
    }

    private AssistToolProxy() {
        if (proxy != null) {
            return;
        }
        if (proxy == null) {
            try {
                // Loading by class name keeps a compile-time reference to the implementation out
                // of this class. newInstance needs an accessible no-arg constructor. Each of the
                // three caught failures only prints a stack trace and leaves proxy null.
                proxy = (IAssistTool) Class.forName(
                        "com.alibaba.mobileim.assisttool.IMAssistTool")
                        .newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created once during class initialization, so the reflective lookup runs a single time for
     * this class.
     */
    private static AssistToolProxy instance = new AssistToolProxy();

    public static AssistToolProxy getInstance() {
        return instance;
    }


    /**
     * Answers false for every user without consulting the delegate, as the non-forwarding
     * overrides below also ignore proxy.
     */
    @Override
    public boolean isSupportAssistTool(String userId) {
        return false;
    }

    @Override
    public void reInit(String userId, YWConversation conversation) {
    }

    @Override
    public void openBackDoor(String userId) {
    }

    @Override
    public ConcurrentHashMap<String, DeveloperOperation> getDeveloperOperationMap(String userId) {
        // Returns null here, so callers reaching this proxy get no operation map.
        return null;
    }

    @Override
    public void addAssistResponseListener(String userId, AssistResponseListener listener) {
    }

    @Override
    public void reset(String userId) {

    }

    @Override
    public void registerAssistTool(String userId, YWAccount account) {
        // The null guard skips registration quietly when no implementation was loaded or set.
        if (proxy == null) {
            return;
        }
        proxy.registerAssistTool(userId, account);
    }

    @Override
    public void registerUserOperationHandler(String userId, UserOperation userOperationHandler) {

    }

    @Override
    public void registerDevOperationHandler(String userId, DeveloperOperation devOperationHandler) {

    }

    @Override
    public boolean isNeedInvalidateUI(String userId) {
        if (proxy == null) {
            return false;
        }
        return proxy.isNeedInvalidateUI(userId);
    }

    @Override
    public void setNeedInvalidateUI(String userId, boolean flag) {
        if (proxy == null) {
            return;
        }
        proxy.setNeedInvalidateUI(userId, flag);
    }
}
