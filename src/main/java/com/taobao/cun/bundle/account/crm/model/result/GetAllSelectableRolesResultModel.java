/*
 * Carries the roles a user may select as a result object, built through the nested Builder, whose
 * private constructor copies the source type and roles across. Unlike the list results beside it,
 * build() performs no check, so the roles are null if setSelectableRoles was never called.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.account.crm.model.CuntaoSelectableRoles;
import com.taobao.cun.bundle.common.model.AbsResultModel;

public class GetAllSelectableRolesResultModel extends AbsResultModel {
    private final CuntaoSelectableRoles selectableRoles;

    private GetAllSelectableRolesResultModel(Builder builder) {
        super(builder.sourceType);
        this.selectableRoles = builder.selectableRoles;
    }

    public CuntaoSelectableRoles getSelectableRoles() {
        return selectableRoles;
    }

    public static class Builder {
        /**
         * Passed to the superclass constructor as 2 unless setSourceType overrides it.
         */
        private int sourceType = 2;

        private CuntaoSelectableRoles selectableRoles;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setSelectableRoles(@NonNull CuntaoSelectableRoles selectableRoles) {
            this.selectableRoles = selectableRoles;
            return this;
        }

        public GetAllSelectableRolesResultModel build() {
            return new GetAllSelectableRolesResultModel(this);
        }
    }
}
