/*
 * An immutable outcome that is either a success carrying a value or a failure carrying an error
 * code and message. The constructors are private, so the static factories are the only way to
 * build one, and they keep the success flag in step with whichever fields are filled.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 通用型的封装结果类（success表示是否成功，失败时由调用者解析具体的errCode）
 */
public class CommonResultBean<T> {

    /**
     * Check this before reading result or errCode. A success holds a null errMsg, and a failure
     * holds a null result.
     */
    public final boolean success;
    /** 成功的结果 */
    @Nullable
    public final T result;
    /** 失败的错误Code（成功时为-1） */
    public final int errCode;
    /** 失败的原因 */
    @Nullable
    public final String errMsg;

    private CommonResultBean(@NonNull T result) {
        this.success = true;
        this.result = result;
        this.errCode = -1;
        this.errMsg = null;
    }

    private CommonResultBean(int errCode, @NonNull String errMsg){
        this.success = false;
        this.result = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static <T> CommonResultBean<T> success(T result){
        return new CommonResultBean<>(result);
    }

    public static <T> CommonResultBean<T> fail(int errCode, String errMsg){
        return new CommonResultBean<>(errCode, errMsg);
    }
}
