/*
 * Wraps a list of ExCuntaoOrgModel entries as a result object, filled through the nested Builder
 * and handed to the private constructor by build(). The list is kept by reference, not copied, and
 * build() refuses to run until a list has been set.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.account.crm.model.ExCuntaoOrgModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

import java.util.List;

public class GetExCuntaoOrgListResultModel extends AbsResultModel {
	@NonNull
	private final List<ExCuntaoOrgModel> cuntaoOrgList;

	private GetExCuntaoOrgListResultModel(Builder builder) {
		super(builder.sourceType);
		this.cuntaoOrgList = builder.cuntaoOrgList;
	}

	@NonNull
	public List<ExCuntaoOrgModel> getCuntaoOrgList() {
		return cuntaoOrgList;
	}

	public static class Builder {
		/**
		 * Defaults to 2 when setSourceType is not called.
		 */
		private int sourceType = 2;

		private List<ExCuntaoOrgModel> cuntaoOrgList;

		public Builder setSourceType(int sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder setCuntaoOrgList(@NonNull List<ExCuntaoOrgModel> cuntaoOrgList) {
			this.cuntaoOrgList = cuntaoOrgList;
			return this;
		}

		public GetExCuntaoOrgListResultModel build() {
			// Throws IllegalStateException on a missing list; an empty list is accepted.
			if (null == cuntaoOrgList) {
				throw new IllegalStateException("plz must set ExCuntaoOrgModel list first!");
			}
			return new GetExCuntaoOrgListResultModel(this);
		}
	}
}
