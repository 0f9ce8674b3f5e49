/*
 * Carries an optional permission apply form as a result object, built through the nested Builder.
 * build() does no validation, so a result built without calling setPermissionApplyForm holds a
 * null form, and once built the form cannot be changed because the result offers no setter.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.Nullable;

import com.taobao.cun.bundle.account.crm.model.PermissionApplyFormModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

public class GetPermissionApplyFormResultModel extends AbsResultModel {
    @Nullable
    private PermissionApplyFormModel permissionApplyForm;

    private GetPermissionApplyFormResultModel(Builder builder) {
        super(builder.sourceType);
        this.permissionApplyForm = builder.permissionApplyForm;
    }

    @Nullable
    public PermissionApplyFormModel getPermissionApplyForm() {
        return permissionApplyForm;
    }

    public static class Builder {
        /**
         * Passed to the superclass as 2 unless setSourceType overrides it.
         */
        private int sourceType = 2;

        private PermissionApplyFormModel permissionApplyForm;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setPermissionApplyForm(@Nullable PermissionApplyFormModel permissionApplyForm) {
            this.permissionApplyForm = permissionApplyForm;
            return this;
        }

        public GetPermissionApplyFormResultModel build() {
            return new GetPermissionApplyFormResultModel(this);
        }
    }

}
