/*
 * Wraps a list of ExCuntaoOrgRoleModel entries as a result object. Callers set an optional source
 * type and the required role list on the nested Builder, then build() checks the list and passes
 * both to the private constructor, which keeps the list reference as given.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.account.crm.model.ExCuntaoOrgRoleModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

import java.util.List;

public class GetExCuntaoOrgRoleListResultModel extends AbsResultModel {
	@NonNull
	private final List<ExCuntaoOrgRoleModel> cuntaoOrgRoleList;

	private GetExCuntaoOrgRoleListResultModel(Builder builder) {
		super(builder.sourceType);
		this.cuntaoOrgRoleList = builder.cuntaoOrgRoleList;
	}

	@NonNull
	public List<ExCuntaoOrgRoleModel> getCuntaoOrgRoleList() {
		return cuntaoOrgRoleList;
	}

	public static class Builder {
		/**
		 * Sent to the superclass as 2 unless setSourceType overrides it.
		 */
		private int sourceType = 2;

		private List<ExCuntaoOrgRoleModel> cuntaoOrgRoleList;

		public Builder setSourceType(int sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder setCuntaoOrgRoleList(@NonNull List<ExCuntaoOrgRoleModel> cuntaoOrgRoleList) {
			this.cuntaoOrgRoleList = cuntaoOrgRoleList;
			return this;
		}

		public GetExCuntaoOrgRoleListResultModel build() {
			// Guards the @NonNull getter: a null list throws IllegalStateException, while an empty
			// list passes.
			if (null == cuntaoOrgRoleList) {
				throw new IllegalStateException("plz must set ExCuntaoOrgRoleModel list first!");
			}
			return new GetExCuntaoOrgRoleListResultModel(this);
		}
	}
}
