/*
 * Declares the account CRM service contract. Most operations are asynchronous: they take a
 * forceRequest flag and report through an AccountCrmServiceResultCallback typed to the matching
 * result model. A few cache readers return their data directly instead. Org lookups come in
 * several overloads: a list of ids, a single id, a list plus a flag for skipping the save of the
 * selected org, and a deprecated form with no ids. The selected-org methods are keyed by a module
 * id string. updateSelectedCuntaoOrg receives both the new org and the previous org, so an
 * implementation can compare them.
 */
package com.taobao.cun.bundle.account.crm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.account.crm.callback.AccountCrmServiceResultCallback;
import com.taobao.cun.bundle.account.crm.model.ICuntaoOrgModel;
import com.taobao.cun.bundle.account.crm.model.PermissionApplyFormModel;
import com.taobao.cun.bundle.account.crm.model.SelectedCuntaoOrgModel;
import com.taobao.cun.bundle.account.crm.model.result.GetAllSelectableRolesResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetCompatCuntaoOrgListResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetExCuntaoOrgListResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetExCuntaoOrgRoleListResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetExxCuntaoRootOrgTreeResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetOrgRoleListAndPermissionApplyFormResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetPermissionApplyFormResultModel;
import com.taobao.cun.bundle.account.crm.model.result.GetSelectedCuntaoOrgResultModel;

import java.util.List;

/**
 * 村淘账号CRM服务
 */
public interface AccountCrmService {
    // ////////////////////////////////////////////////////////////////////////
    // ///////////////////////////// 服务相关 ////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////

    /**
     * 清除缓存数据
     * @param reserveAccount 是否保留账号信息
     */
    void clearCacheData(boolean reserveAccount);

    /**
     * 申请权限
     * @param form
     *         封装rz参数
     */
    void applyPermission(@NonNull PermissionApplyFormModel form,
                         @NonNull AccountCrmServiceResultCallback<Object> resultCallback);

    /**
     * 获取rz参数
     * @param forceRequest
     *         是否强制请求
     */
    void getPermissionApplyForm(boolean forceRequest,
                                @NonNull AccountCrmServiceResultCallback<GetPermissionApplyFormResultModel> resultCallback);

    /**
     * 根据{@code orgIds}获取子ExCuntaoOrgs
     */
    void getExCuntaoOrgList(@NonNull List<String> orgIds, boolean forceRequest,
                            @NonNull AccountCrmServiceResultCallback<GetExCuntaoOrgListResultModel> resultCallback);

    /**
     * Single-id form of the list lookup above. The id must be non-null, and the result arrives
     * through the same callback type.
     */
    void getExCuntaoOrgList(@NonNull String orgId, boolean forceRequest,
                            @NonNull AccountCrmServiceResultCallback<GetExCuntaoOrgListResultModel> resultCallback);

    /**
     * Same list lookup with an extra skipSaveSelectedCuntaoOrg flag. It is the only overload that
     * exposes this flag, so callers that need to set it must use this form.
     */
    void getExCuntaoOrgList(@NonNull List<String> orgIds, boolean forceRequest,
                            boolean skipSaveSelectedCuntaoOrg,
                            @NonNull AccountCrmServiceResultCallback<GetExCuntaoOrgListResultModel> resultCallback);

    /**
     * 获取ExCuntaoOrgs
     */
    @Deprecated
    void getExCuntaoOrgList(boolean forceRequest,
                            @NonNull AccountCrmServiceResultCallback<GetExCuntaoOrgListResultModel> resultCallback);

    /**
     * 获取ExCuntaoOrgRoles（有界面模块配置Tabbar数据的）
     */
    void getExCuntaoOrgRoleList(boolean forceRequest,
                                @NonNull AccountCrmServiceResultCallback<GetExCuntaoOrgRoleListResultModel> resultCallback);

    /**
     * 获取selectableRoles（所有角色信息的）
     */
    void getAllSelectableRoles(boolean forceRequest,
                               @NonNull AccountCrmServiceResultCallback<GetAllSelectableRolesResultModel> resultCallback);

    /**
     * Deprecated, like the no-id getExCuntaoOrgList. It delivers the compat result model rather
     * than the Ex result type.
     */
    @Deprecated
    void getCompatCuntaoOrgList(boolean forceRequest,
                                @NonNull AccountCrmServiceResultCallback<GetCompatCuntaoOrgListResultModel> resultCallback);

    /**
     * 获取全局OrgTree
     */
    void getExxCuntaoOrgRoot(boolean forceRequest,
                             @NonNull AccountCrmServiceResultCallback<GetExxCuntaoRootOrgTreeResultModel> resultCallback);

    /**
     * Combined request whose single callback receives one result model that covers both the org
     * role list and the permission apply form. Callers use it instead of issuing
     * getExCuntaoOrgRoleList and getPermissionApplyForm separately.
     */
    void getOrgRoleListAndPermissionApplyForm(
        boolean forceRequest,
        @NonNull AccountCrmServiceResultCallback<GetOrgRoleListAndPermissionApplyFormResultModel> resultCallback);

    /**
     * Synchronous counterpart of the combined request, returning the cached result at once. It is
     * annotated non-null, so callers cannot use null to detect an empty cache.
     */
    @NonNull
    GetOrgRoleListAndPermissionApplyFormResultModel getOrgRoleListAndPermissionApplyFormFromCache();

    // ////////////////////////////////////////////////////////////////////////
    // ///////////////////////////// 缓存读取相关 ////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////

    /**
     * 更新已选中的CuntaoOrg轮播
     * @return 返回是否为刷新轮播（true）
     */
    boolean updateSelectedCuntaoOrg(@NonNull String defaultMoudle,
                                    @NonNull ICuntaoOrgModel newIdx,
                                    @NonNull ICuntaoOrgModel lastIdx);

    /**
     * 获取已保存的CuntaoOrg数据
     */
    @Nullable
    SelectedCuntaoOrgModel getSelectedCuntaoOrgFromCache(@NonNull String moduleId);

    /**
     * 获取已选中的CuntaoOrg数据
     */
    void getSelectedCuntaoOrg(@NonNull String moudleId,
                              @NonNull AccountCrmServiceResultCallback<GetSelectedCuntaoOrgResultModel> resultCallback);

    /**
     * 驱动刷新ExCuntaoOrgRole缓存
     */
    void invokeByClearExCuntaoOrgRole();
}
