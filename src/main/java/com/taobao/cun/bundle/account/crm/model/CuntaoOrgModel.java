/*
 * Plain org record that travels both as a Parcelable and as Serializable. Its identity rests on
 * orgId alone. Parceling writes seven strings in a fixed order, which the private Parcel
 * constructor reads back in the same order. Adding or reordering a field therefore means changing
 * writeToParcel and that constructor together.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.cun.util.StringUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 组织信息
 */
public class CuntaoOrgModel implements Parcelable, Serializable {

    /**
     * 组织Id
     */
    public String orgId;

    /**
     * 组织Path
     */
    public String fullIdPath;

    /**
     * 组织名称
     */
    public String orgName;

    /**
     * 组织名称Path
     */
    public String orgFullNamePath;

    public String orgDeptPro;

    /**
     * 组织层级
     */
    public String orgLevel;

    public String orgLevelMob;

    public static final Creator<CuntaoOrgModel> CREATOR = new Creator<CuntaoOrgModel>() {
        @Override
        public CuntaoOrgModel createFromParcel(Parcel source) {
            return new CuntaoOrgModel(source);
        }

        @Override
        public CuntaoOrgModel[] newArray(int size) {
            return new CuntaoOrgModel[size];
        }
    };

    public CuntaoOrgModel() {

    }

    @Override
    public int hashCode() {
        // Hashes by orgId when it is non-empty, which keeps the hash consistent with equals.
        // Otherwise it falls back to the identity hash.
        return TextUtils.isEmpty(orgId) ? super.hashCode() : orgId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CuntaoOrgModel) {
            CuntaoOrgModel that = (CuntaoOrgModel)obj;
            // Compares only orgId, ignoring names, paths and levels. Two records for the same org
            // with different names are therefore equal, and the same holds for a subclass
            // instance.
            return StringUtil.equals(this.orgId, that.orgId);
        }

        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[CuntaoOrg] orgId = %s, orgName = %s, orgLevel = %s", orgId, orgName, orgLevel);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, which is not the declaration order. For
     * example, orgName comes second and fullIdPath fifth.
     */
    private CuntaoOrgModel(Parcel in) {
        orgId = in.readString();
        orgName = in.readString();
        orgFullNamePath = in.readString();
        orgDeptPro = in.readString();
        fullIdPath = in.readString();
        orgLevel = in.readString();
        orgLevelMob = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(orgFullNamePath);
        dest.writeString(orgDeptPro);
        dest.writeString(fullIdPath);
        dest.writeString(orgLevel);
        dest.writeString(orgLevelMob);
    }

}
