/*
 * Holds the root node of an org tree as a result object, built through the nested Builder. build()
 * will not produce a result until the root node has been set, which is what lets the field and
 * getter be marked @NonNull.
 */
package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.account.crm.model.ExxCuntaoOrgModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

public class GetExxCuntaoRootOrgTreeResultModel extends AbsResultModel {
	@NonNull
	private final ExxCuntaoOrgModel rootCuntaoOrgModel;

	private GetExxCuntaoRootOrgTreeResultModel(Builder builder) {
		super(builder.sourceType);
		this.rootCuntaoOrgModel = builder.rootCuntaoOrgModel;
	}

	@NonNull
	public ExxCuntaoOrgModel getRootCuntaoOrgModel() {
		return rootCuntaoOrgModel;
	}

	public static class Builder {
		/**
		 * Defaults to 2 when setSourceType is not called.
		 */
		private int sourceType = 2;

		private ExxCuntaoOrgModel rootCuntaoOrgModel;

		public Builder setSourceType(int sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder setRootCuntaoOrgModel(@NonNull ExxCuntaoOrgModel rootCuntaoOrgModel) {
			this.rootCuntaoOrgModel = rootCuntaoOrgModel;
			return this;
		}

		public GetExxCuntaoRootOrgTreeResultModel build() {
			// A missing root throws IllegalStateException instead of yielding a result with a null
			// root.
			if (null == rootCuntaoOrgModel) {
				throw new IllegalStateException("plz set cuntao org tree root node first!");
			}
			return new GetExxCuntaoRootOrgTreeResultModel(this);
		}
	}
}
