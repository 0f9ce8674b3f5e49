/*
 * Binds a provider class to a template type in a RecycleViewAdapter by reading the class's
 * SynchysisAnnotation at runtime and passing its synchysisType as the registration key;
 * registration fails fast when that type cannot be found.
 */
package com.taobao.cun.bundle.business.ann.synchysis;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.util.Logger;

import java.lang.annotation.Annotation;

/**
 * 文件描述：同步解析工具类
 */
final public class SynchysisUtils {
    /**
     * Throws so the utility class can't be instantiated, even via reflection.
     */
    private SynchysisUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 注册模块内部{@link com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider}装配工厂类
     *
     * @param recycleViewAdapter 所在列表的adapter
     * @param localProviderCls   装配工厂类
     */
    public static void registerRecyclerViewProvider(@NonNull RecycleViewAdapter recycleViewAdapter,
                                                    @NonNull Class<? extends IComponentHolderProvider> localProviderCls) {
        String synchysisType = parseSynchysisType(localProviderCls);
        // Covers both a missing annotation (null) and an annotation whose synchysisType is the
        // empty string; either way nothing is registered and an IllegalArgumentException names the
        // class.
        if (TextUtils.isEmpty(synchysisType)) {
            throw new IllegalArgumentException("plz set synchysisType annotation for "
                    + localProviderCls.getSimpleName() + " class");
        }

        recycleViewAdapter.registerLocalProvider(synchysisType, localProviderCls);
    }

    /**
     * 根据annotation配置的，获取当前factory对应的模板type
     *
     * @param localProviderCls 装配工厂类
     * @return 当前factory对应的模板type;null表示出异常，或者对应{@code localProviderCls}未指出对应模板
     */
    @Nullable
    private static String parseSynchysisType(@NonNull Class<? extends IComponentHolderProvider> localProviderCls) {
        String synchysisType = null;
        try {
            // getAnnotations returns the class's own annotations plus inheritable ones, and
            // SynchysisAnnotation is not marked inherited, so a subclass of an annotated provider
            // must carry its own annotation.
            final Annotation[] annotations = localProviderCls.getAnnotations();
            if (annotations != null && annotations.length > 0) {
                for (Annotation annotation : annotations) {
                    if (annotation != null) {
                        if (annotation instanceof SynchysisAnnotation) {
                            synchysisType = ((SynchysisAnnotation) annotation).synchysisType();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are only logged; the method then returns null, which the caller
            // turns into an IllegalArgumentException.
            Logger.log(e);
        }

        return synchysisType;
    }
}
