package com.ali.adapt.api.supplier.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 生产服务要能保证自己生产对象不是空指针
 *
 * @param <T> 创造对象的类型
 */
public interface Supplier<T> {
    /**
     * 创造对象
     * @param ctx 必须是context对象
     * @return 创造出来的对象
     */
    @NonNull
    T create(Context ctx);
}
