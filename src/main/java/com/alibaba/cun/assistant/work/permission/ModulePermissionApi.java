/*
 * Declares the two MTOP permission requests, both version 2.0 and both sending appName. The second
 * also sends microAppName. Each method returns an MtopRequestExecute that does nothing until the
 * caller runs execute with a RequestCallback, as ModulePermissionModel does with
 * ApiService.createRequestApi.
 */
package com.alibaba.cun.assistant.work.permission;

import com.alibaba.cun.assistant.work.permission.bean.MicroModuleResponse;
import com.alibaba.cun.assistant.work.permission.bean.ModulePermissionResponse;
import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.cunnetwork.excute.MtopRequestExecute;

public interface ModulePermissionApi {

    //全量拉取
    @Url("mtop.cun.wireless.cunpartner.app.applications.permissions.get")
    @Version("2.0")
    MtopRequestExecute<ModulePermissionResponse> getAllModulePermission(
        @Param("appName") String enderApplicationName
    );

    // 准实时拉取某个子应用下面的权限元素
    @Url("mtop.cun.wireless.cunpartner.micro.application.permissions.get")
    @Version("2.0")
    MtopRequestExecute<MicroModuleResponse> getMicroModulePermission(
        @Param("appName") String enderApplicationName,
        @Param("microAppName") String microAppName
    );
}
