/*
 * Holds one role a user has in an organization and is passed between Android components as a
 * Parcelable; it is also Serializable. The end time is stored twice, as text and as milliseconds,
 * and each of the two setters refreshes the other form through DateUtils. A Parcel carries only
 * the text form, and the millisecond value is rebuilt from it on read. Two instances are equal
 * when their orgId and roleName match.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.common.utils.DateUtils;
import com.taobao.cun.util.StringUtil;

import java.io.Serializable;
import java.util.Locale;

public class ExCuntaoOrgRoleModel implements Parcelable, Serializable {
	@Nullable
	private String id;
	private String orgId;
	private String orgName;
	private String fullNamePath;
	private String roleName;
	private String roleDesc;
	private String endTime;
	/**
	 * Derived copy of endTime. setEndTime, setEndTimeMs and the Parcel constructor keep the two in
	 * step, so assigning either field directly would let them drift apart.
	 */
	private long endTimeMs;

	public ExCuntaoOrgRoleModel() {
	}

	@Nullable
	public String getId() {
		return id;
	}

	public void setId(@Nullable String id) {
		this.id = id;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		// A stored name equal to 总部 is returned as 全国; every other value, null included, is
		// returned unchanged.
		return "总部".equals(orgName) ? "全国" : orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getFullNamePath() {
		return fullNamePath;
	}

	public void setFullNamePath(String fullNamePath) {
		this.fullNamePath = fullNamePath;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
		this.endTimeMs = DateUtils.parseDate(this.endTime);
	}

	public long getEndTimeMs() {
		return endTimeMs;
	}

	public void setEndTimeMs(long endTimeMs) {
		this.endTimeMs = endTimeMs;
		this.endTime = DateUtils.formatDate(this.endTimeMs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order. endTimeMs is not written
		// because it is recomputed from endTime.
		dest.writeString(id);
		dest.writeString(orgId);
		dest.writeString(orgName);
		dest.writeString(fullNamePath);
		dest.writeString(roleName);
		dest.writeString(roleDesc);
		dest.writeString(endTime);
	}

	public static final Creator<ExCuntaoOrgRoleModel> CREATOR = new Creator<ExCuntaoOrgRoleModel>() {
		@Override
		public ExCuntaoOrgRoleModel createFromParcel(Parcel source) {
			return new ExCuntaoOrgRoleModel(source);
		}

		@Override
		public ExCuntaoOrgRoleModel[] newArray(int size) {
			return new ExCuntaoOrgRoleModel[size];
		}
	};

	private ExCuntaoOrgRoleModel(Parcel in) {
		this.id = in.readString();
		this.orgId = in.readString();
		this.orgName = in.readString();
		this.fullNamePath = in.readString();
		this.roleName = in.readString();
		this.roleDesc = in.readString();
		this.endTime = in.readString();
		// The millisecond value is recomputed here, as setEndTime does, rather than read from the
		// Parcel.
		this.endTimeMs = DateUtils.parseDate(this.endTime);
	}

	@Override
	public int hashCode() {
		// The hash comes from the two key fields, combined with bitwise OR, only when both are
		// non-empty; otherwise the identity hash is used.
		if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(roleName)) {
			return orgId.hashCode() | roleName.hashCode();
		}
		return super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (o instanceof ExCuntaoOrgRoleModel) {
			ExCuntaoOrgRoleModel that = (ExCuntaoOrgRoleModel) o;
			// Only the two keys are compared; id, names and end time play no part.
			return StringUtil.equals(this.orgId, that.orgId) && StringUtil.equals(this.roleName, that.roleName);
		}
		return false;
	}

	@Override
	public String toString() {
		return String.format(Locale.getDefault(), "[CuntaoOrgRole] orgId = %s, orgName = %s, roleDesc = %s",
					this.orgId, this.orgName, this.roleDesc);
	}
}
