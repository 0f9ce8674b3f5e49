/*
 * Maps the type names of operation models to Operation subclasses and builds instances by
 * reflection. Six types are registered when the class loads. The table is a static mutable map
 * shared by all callers, and registering a name again replaces the earlier class.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import com.taobao.cun.bundle.foundation.dynamicrouter.model.OperationModel;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class OperationManager {

    private static HashMap<String, Class<? extends Operation>> conditionTable = new HashMap<>();

    static {
        conditionTable.put("confirm", ConfirmOperation.class);
        conditionTable.put("fatigue", FatigueOperation.class);
        conditionTable.put("mtop", MtopOperation.class);
        conditionTable.put("toast", ToastOperation.class);
        conditionTable.put("router", RouterOperation.class);
        conditionTable.put("weexdialog", WeexDialogOperation.class);
    }

    public static void registerDynamicRouterOperation(String conditionName, Class<? extends Operation> conditionClz) {
        conditionTable.put(conditionName, conditionClz);
    }

    public static void unRegisterDynamicRouterOperation(String conditionName) {
        // Removing a name that is not registered does nothing.
        if (conditionTable.containsKey(conditionName)) {
            conditionTable.remove(conditionName);
        }
    }

    /**
     * Returns null for a null model, an unregistered type or any construction failure, including
     * errors from the config parse in Operation's constructor; getConstructor finds only a public
     * (String, String) constructor.
     */
    public static Operation createConditionOp(OperationModel conditionModel) {
        if (conditionModel == null) {
            return null;
        }
        Class<? extends Operation> clz = conditionTable.get(conditionModel.type);
        if (clz == null) {
            return null;
        }
        try {
            Constructor<? extends Operation> constructor = clz.getConstructor(
                    String.class, String.class);
            // The model's id and data become the operation id and its JSON config.
            return constructor.newInstance(conditionModel.id, conditionModel.data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
