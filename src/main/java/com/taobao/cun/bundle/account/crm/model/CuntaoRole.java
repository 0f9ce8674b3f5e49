/*
 * Role record carrying ids, a name, a description, a permissions string and a list of
 * CuntaoRoleTag; it travels as a Parcelable or as Serializable. checkBelongRoleGroup answers
 * membership queries from a lazily built set of tag strings. The Parcel form writes a presence
 * flag before the nullable tag list, so a null list survives the round trip as null.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CuntaoRole implements Parcelable, Serializable {

    private String id;

    private String appId;

    private String roleName;

    private String roleDesc;

    private String permissions;

    /**
     * Lazily filled from tags on the first checkBelongRoleGroup call that finds it empty. Once
     * filled, it keeps the tags seen at that time even if setTags replaces the list later. It is
     * not written to the Parcel, so a parceled copy rebuilds it on its own first check.
     */
    private final Set<String> tagMap = new HashSet<String>();
    private List<CuntaoRoleTag> tags;

    public CuntaoRole() {
    }

    private CuntaoRole(Parcel in) {
        id = in.readString();
        appId = in.readString();
        roleName = in.readString();
        roleDesc = in.readString();
        permissions = in.readString();

        // 1 means a typed list follows. 0 restores null rather than an empty list, matching the
        // flag written by writeToParcel.
        if (in.readInt() == 1) {
            tags = new ArrayList<CuntaoRoleTag>();
            in.readTypedList(tags, CuntaoRoleTag.CREATOR);
        } else {
            tags = null;
        }
    }

    public static final Creator<CuntaoRole> CREATOR = new Creator<CuntaoRole>() {
        @Override
        public CuntaoRole createFromParcel(Parcel in) {
            return new CuntaoRole(in);
        }

        @Override
        public CuntaoRole[] newArray(int size) {
            return new CuntaoRole[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public List<CuntaoRoleTag> getTags() {
        return tags;
    }

    public void setTags(List<CuntaoRoleTag> tags) {
        this.tags = tags;
    }

    /**
     * True only when roleTag is among the tags and the tags also contain either china or
     * byDefault. Example: tags {a, china} with roleTag a gives true. Tags {a, east} with roleTag a
     * and byDefault west gives false, because neither china nor west is present.
     */
    public boolean checkBelongRoleGroup(String roleTag, String byDefault) {
        // With no tags the set stays empty, so every call retries the build and returns false.
        if (tagMap.size() == 0) {
            if (tags != null && tags.size() > 0) {
                for (CuntaoRoleTag tag : tags) {
                    tagMap.add(tag.getTag());
                }
            }
        }

        return tagMap.contains(roleTag) && (tagMap.contains("china") || tagMap.contains(byDefault));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(appId);
        dest.writeString(roleName);
        dest.writeString(roleDesc);
        dest.writeString(permissions);

        // The int flag must be written before the list, because the Parcel constructor reads it
        // first to decide whether to call readTypedList.
        if (tags == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeTypedList(tags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[CuntaoRole] roleName = %s, roleDesc = %s, tags = {%s}", roleName, roleDesc, tags == null ? "null" : tags.toString());
    }
}
