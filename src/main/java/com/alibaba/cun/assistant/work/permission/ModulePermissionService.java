/*
 * Contract with one call that refreshes the locally cached module permissions;
 * ModulePermissionManager implements it.
 */
package com.alibaba.cun.assistant.work.permission;

public interface ModulePermissionService {

    void  updateModulePermissionToLocal();
}
