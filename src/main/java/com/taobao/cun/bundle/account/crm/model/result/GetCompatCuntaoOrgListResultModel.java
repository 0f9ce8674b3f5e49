/*
 * Wraps a list of org models as a result object: callers fill the nested Builder, and build()
 * hands its source type and list to the private constructor. Only the list reference is stored, so
 * later changes the caller makes to that list show through the getter.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.account.crm.model.CuntaoOrgModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

import java.util.List;

public class GetCompatCuntaoOrgListResultModel extends AbsResultModel {
	private final List<CuntaoOrgModel> cuntaoOrgList;

	private GetCompatCuntaoOrgListResultModel(Builder builder) {
		super(builder.sourceType);
		this.cuntaoOrgList = builder.cuntaoOrgList;
	}

	@NonNull
	public List<CuntaoOrgModel> getCuntaoOrgList() {
		return cuntaoOrgList;
	}

	public static class Builder {
		/**
		 * Defaults to 2 when setSourceType is not called.
		 */
		private int sourceType = 2;

		private List<CuntaoOrgModel> cuntaoOrgList;

		public Builder setSourceType(int sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder setCuntaoOrgList(@NonNull List<CuntaoOrgModel> cuntaoOrgList) {
			this.cuntaoOrgList = cuntaoOrgList;
			return this;
		}

		public GetCompatCuntaoOrgListResultModel build() {
			// Rejects a missing list so the @NonNull getter holds; an empty list passes.
			if (null == cuntaoOrgList) {
				throw new IllegalStateException("plz must set ExCuntaoOrgModel list first!");
			}
			return new GetCompatCuntaoOrgListResultModel(this);
		}
	}
}
