/*
 * Base of each dynamic router step. The constructor parses the JSON data string into the config
 * type read from the subclass's generic superclass, so a subclass must extend Operation directly
 * with a concrete type argument. Subclasses report the next operation id, or the success or failed
 * marker, through Callback.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;

public abstract class Operation<T> {

    public static final String NEXT_SUCCESS = "__success__";

    public static final String NEXT_FAILED = "__failed__";

    protected String id;

    protected T config;

    public Operation(String operationId, String operationData) {
        this.id = operationId;
        // Parsed in the base constructor, so subclass constructors can read config right after
        // super.
        this.config = JSONObject.parseObject(operationData, getConfigType());
    }

    /**
     * 执行当前条件，执行后，通过Callback将执行的下一个断言的ID返回
     */
    public abstract void execute(Context context, Callback callback);


    /**
     * Example: for FatigueOperation, which extends Operation<FatigueOperation.Config>, this
     * returns FatigueOperation.Config.
     */
    protected Class<T> getConfigType() {
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        return (Class<T>) type.getActualTypeArguments()[0];
    }

    public interface Callback {
        void onResult(String nextOperationID);

        void asyncMode(boolean isOpen, boolean showLoadingDialog);
    }
}
