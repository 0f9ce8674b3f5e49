package com.taobao.cun.bundle.account.crm.model.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.account.crm.model.SelectedCuntaoOrgModel;
import com.taobao.cun.bundle.common.model.AbsResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps string tags to selected org models, filled through the nested Builder and read back one tag
 * at a time. The built result shares the builder's map rather than copying it, so tags added to
 * the same builder after build() also appear in the result.
 */
public class GetSelectedCuntaoOrgResultModel extends AbsResultModel {
	private final Map<String, SelectedCuntaoOrgModel> selectedCuntaoOrgMap;

	private GetSelectedCuntaoOrgResultModel(Builder builder) {
		super(builder.sourceType);
		this.selectedCuntaoOrgMap = builder.selectedCuntaoOrgMap;
	}

	@Nullable
	public SelectedCuntaoOrgModel getSelectedCuntaoOrg(@NonNull String tag) {
		// Returns null for a tag that was never added.
		return selectedCuntaoOrgMap.get(tag);
	}

	public static class Builder {
		/**
		 * Defaults to 2 when setSourceType is not called.
		 */
		private int sourceType = 2;

		private final Map<String, SelectedCuntaoOrgModel> selectedCuntaoOrgMap = new HashMap<>();

		public Builder setSourceType(int sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder addSelectedCuntaoOrg(@NonNull String tag, @NonNull SelectedCuntaoOrgModel selectedCuntaoOrg) {
			// A repeated tag overwrites the earlier entry: adding "a" with x and then "a" with y
			// makes getSelectedCuntaoOrg("a") return y.
			selectedCuntaoOrgMap.put(tag, selectedCuntaoOrg);
			return this;
		}

		public GetSelectedCuntaoOrgResultModel build() {
			// No entries are required; a builder with none yields a result whose lookups all
			// return null.
			return new GetSelectedCuntaoOrgResultModel(this);
		}
	}
}
