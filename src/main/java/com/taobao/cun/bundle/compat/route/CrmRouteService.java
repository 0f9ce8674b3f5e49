package com.taobao.cun.bundle.compat.route;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 路由服务
 */
@Keep
public interface CrmRouteService {

    
    /**
     * 根据URL路由 支持schema格式以及pageName格式：cun://pageName?key1=value1&key2=value2或者pageName?key1=value1&key2=value2
     * 
     * @param url
     *            目标URL
     */
    @Deprecated
    void route(@NonNull String url);

    /**
     * 根据URL路由 支持schema格式以及pageName格式：cun://pageName?key1=value1&key2=value2或者pageName?key1=value1&key2=value2
     * 
     * @param context
     *            上下文
     * @param url
     *            目标URL
     */
    @Deprecated
    void route(@NonNull Context context, @NonNull String url);

    /**
     * POP使用
     * 根据URL路由 支持schema格式以及pageName格式：cun://pageName?key1=value1&key2=value2或者pageName?key1=value1&key2=value2
     * 自动添加homeOrg参数 获取逻辑：currentJobNum存在则homeOrg=currentJobNum，否则homeOrg=homeOrg
     *
     * @param context 上下文
     * @param url     目标URL
     * @param homeOrg 优先级低于currentjobnum
     */
    void routeAndSupplyHomeOrg(@NonNull Context context, @NonNull String url, @Nullable String homeOrg);


    /**
     * POP使用
     * 路由至指定id的插件
     *
     * @param context  上下文
     * @param pluginId 插件id
     * @param view     插件view位置
     */
    @Deprecated
    void routeWithPluginId(@NonNull Context context, @NonNull String pluginId, @Nullable String view);
}
