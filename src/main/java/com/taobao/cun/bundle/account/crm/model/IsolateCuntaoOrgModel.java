/*
 * Holds a flat copy of an organization node: the six identity and path values of any
 * ICuntaoOrgModel, with no parent or children. The tree-link setters do nothing and the matching
 * getters return null, so code that walks parents or children stops at this object. It travels by
 * Parcel and by default Java serialization. Two copies are equal only when they share a non-empty
 * orgId.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class IsolateCuntaoOrgModel implements ICuntaoOrgModel {

    private String orgId;

    private String orgName;

    private String orgLevel;

    private String parentOrgId;

    private String fullIdPath;

    private String fullNamePath;

    public IsolateCuntaoOrgModel() {
    }

    /**
     * Values are taken from the base's getters, so derived values are captured as computed at that
     * moment. For example, an ExxCuntaoOrgModel with fullIdPath "1/12/123" gives orgId "123". The
     * name arrives already mapped by the base, and the mapping in getOrgName leaves 全国 unchanged.
     */
    public IsolateCuntaoOrgModel(@NonNull ICuntaoOrgModel base) {
        this.orgId = base.getOrgId();
        this.orgName = base.getOrgName();
        this.orgLevel = base.getOrgLevel();
        this.parentOrgId = base.getParentOrgId();
        this.fullIdPath = base.getFullIdPath();
        this.fullNamePath = base.getFullNamePath();
    }

    @Nullable
    @Override
    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Nullable
    @Override
    public String getOrgName() {
        // Uses the same display mapping as the other models: a stored 总部 reads as 全国.
        return "总部".equals(orgName) ? "全国" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Nullable
    @Override
    public String getOrgLevel() {
        return this.orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    @Nullable
    @Override
    public String getParentOrgId() {
        return this.parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    @Nullable
    @Override
    public String getFullIdPath() {
        return fullIdPath;
    }

    public void setFullIdPath(String fullIdPath) {
        this.fullIdPath = fullIdPath;
    }

    @Nullable
    @Override
    public String getFullNamePath() {
        return fullNamePath;
    }

    public void setFullNamePath(String fullNamePath) {
        this.fullNamePath = fullNamePath;
    }

    /**
     * The argument is discarded, so getChildrenEx keeps returning null whatever is passed.
     */
    @Override
    public void setChildrenEx(List<? extends ICuntaoOrgModel> children) {
        //ig
    }

    /**
     * The argument is discarded, so getParentEx keeps returning null.
     */
    @Override
    public void setParentEx(@NonNull ICuntaoOrgModel parent) {
        //ig
    }

    @Nullable
    @Override
    public List<? extends ICuntaoOrgModel> getChildrenEx() {
        return null;
    }

    @Override
    public @Nullable ICuntaoOrgModel getParentEx() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the protected Parcel constructor, which reads the same six
        // strings in this order.
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.orgLevel);
        dest.writeString(this.parentOrgId);
        dest.writeString(this.fullIdPath);
        dest.writeString(this.fullNamePath);
    }

    protected IsolateCuntaoOrgModel(Parcel in) {
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.orgLevel = in.readString();
        this.parentOrgId = in.readString();
        this.fullIdPath = in.readString();
        this.fullNamePath = in.readString();
    }

    @Override
    public int hashCode() {
        // The hash follows orgId when it is non-empty, matching equals; with no orgId the identity
        // hash is used.
        return TextUtils.isEmpty(this.orgId) ? super.hashCode() : this.orgId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof IsolateCuntaoOrgModel) {
            IsolateCuntaoOrgModel that = (IsolateCuntaoOrgModel) o;
            // With an empty or null orgId no other instance is equal, so only the same reference
            // matches. A subclass instance with the same orgId also counts as equal.
            return !TextUtils.isEmpty(this.orgId) && this.orgId.equals(that.orgId);
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[IsolateCuntao] orgId = %s, orgName = %s, orgLevel = %s",
                this.orgId, this.orgName, this.orgLevel);
    }

    public static final Creator<IsolateCuntaoOrgModel> CREATOR = new Creator<IsolateCuntaoOrgModel>() {
        @Override
        public IsolateCuntaoOrgModel createFromParcel(Parcel source) {
            return new IsolateCuntaoOrgModel(source);
        }

        @Override
        public IsolateCuntaoOrgModel[] newArray(int size) {
            return new IsolateCuntaoOrgModel[size];
        }
    };
}
