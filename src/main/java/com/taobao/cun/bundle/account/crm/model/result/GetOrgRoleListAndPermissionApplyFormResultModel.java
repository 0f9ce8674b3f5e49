/*
 * Pairs a required list of org roles with an optional permission apply form in one result object.
 * The nested Builder collects both plus a source type, and build() checks only the role list
 * before the private constructor copies the references across. The form field is not final and has
 * a public setter, so the form can be attached, replaced or cleared after the result is built,
 * while the role list stays fixed.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.account.crm.model.ExCuntaoOrgRoleModel;
import com.taobao.cun.bundle.account.crm.model.PermissionApplyFormModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

import java.util.List;

public class GetOrgRoleListAndPermissionApplyFormResultModel extends AbsResultModel {
    @NonNull
    private final List<ExCuntaoOrgRoleModel> cuntaoOrgRoleList;
    /**
     * Left non-final so setPermissionApplyForm can change it after construction; may be null.
     */
    @Nullable
    private PermissionApplyFormModel permissionApplyForm;

    private GetOrgRoleListAndPermissionApplyFormResultModel(Builder builder) {
        super(builder.sourceType);
        this.cuntaoOrgRoleList = builder.cuntaoOrgRoleList;
        this.permissionApplyForm = builder.permissionApplyForm;
    }

    @NonNull
    public List<ExCuntaoOrgRoleModel> getCuntaoOrgRoleList() {
        return cuntaoOrgRoleList;
    }

    @Nullable
    public PermissionApplyFormModel getPermissionApplyForm() {
        return permissionApplyForm;
    }

    /**
     * Replaces the form on an already built result; passing null removes it.
     */
    public void setPermissionApplyForm(@Nullable PermissionApplyFormModel permissionApplyForm) {
        this.permissionApplyForm = permissionApplyForm;
    }

    public static class Builder {
        /**
         * Defaults to 2 when setSourceType is not called.
         */
        private int sourceType = 2;

        private List<ExCuntaoOrgRoleModel> cuntaoOrgRoleList;
        private PermissionApplyFormModel permissionApplyForm;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setCuntaoOrgRoleList(@NonNull List<ExCuntaoOrgRoleModel> cuntaoOrgRoleList) {
            this.cuntaoOrgRoleList = cuntaoOrgRoleList;
            return this;
        }

        public Builder setPermissionApplyForm(@Nullable PermissionApplyFormModel permissionApplyForm) {
            this.permissionApplyForm = permissionApplyForm;
            return this;
        }

        public GetOrgRoleListAndPermissionApplyFormResultModel build() {
            // Only the role list is required; a null list throws IllegalStateException, whereas a
            // missing form simply leaves the result's form null.
            if (null == cuntaoOrgRoleList) {
                throw new IllegalStateException("plz must set ExCuntaoOrgRoleModel list first!");
            }
            return new GetOrgRoleListAndPermissionApplyFormResultModel(this);
        }
    }

}
