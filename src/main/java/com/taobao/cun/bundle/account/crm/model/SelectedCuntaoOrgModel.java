/*
 * Pairs a top-level organization with the one actually chosen, so both can be sent between Android
 * components together. Each side may be any ICuntaoOrgModel implementation. Each is written with
 * writeParcelable, which records the concrete class so the reader can rebuild the right type.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Locale;

public class SelectedCuntaoOrgModel implements Parcelable {
    @NonNull
    private final ICuntaoOrgModel topCuntaoOrg;

    @NonNull
    private final ICuntaoOrgModel cuntaoOrg;

    public SelectedCuntaoOrgModel(@NonNull ICuntaoOrgModel top, @NonNull ICuntaoOrgModel org) {
        this.topCuntaoOrg = top;
        this.cuntaoOrg = org;
    }

    @NonNull
    public ICuntaoOrgModel getTopCuntaoOrg() {
        return topCuntaoOrg;
    }

    @NonNull
    public ICuntaoOrgModel getCuntaoOrg() {
        return cuntaoOrg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.topCuntaoOrg, flags);
        dest.writeParcelable(this.cuntaoOrg, flags);
    }

    public static final Creator<SelectedCuntaoOrgModel> CREATOR = new Creator<SelectedCuntaoOrgModel>() {
        @Override
        public SelectedCuntaoOrgModel createFromParcel(Parcel source) {
            return new SelectedCuntaoOrgModel(source);
        }

        @Override
        public SelectedCuntaoOrgModel[] newArray(int size) {
            return new SelectedCuntaoOrgModel[size];
        }
    };

    private SelectedCuntaoOrgModel(Parcel in) {
        // Reads the two objects in the order writeToParcel wrote them, top first. This class's
        // class loader is used to locate each implementation's CREATOR.
        this.topCuntaoOrg = in.readParcelable(getClass().getClassLoader());
        this.cuntaoOrg = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[SelectedCuntaoOrg] topOrgId = %s, orgId = %s",
                this.topCuntaoOrg.getOrgId(), this.cuntaoOrg.getOrgId());
    }
}
