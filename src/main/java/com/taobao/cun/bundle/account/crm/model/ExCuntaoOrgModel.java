/*
 * Node of an org tree that travels as a Parcelable or through custom Java serialization, and is
 * also exposed through ICuntaoOrgModel. Each node owns its children list. The parent link is
 * transient and is rebuilt by both deserialization paths, which point every child back at the node
 * being read. A second pair of links, parentEx and childrenEx, lets another ICuntaoOrgModel tree
 * overlay the native links; their getters fall back to parent and children when the overlay is
 * unset. Equality and hashing depend only on orgId.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 组织树节点数据模型
 */
public class ExCuntaoOrgModel implements Parcelable, ICuntaoOrgModel, Serializable {
    private String id;

    /**
     * 节点Id拼的路径
     */
    private String fullBizIdPath;

    /**
     * 节点层级拼的全路径
     */
    private String fullNamePath;

    private String orgId;

    @Nullable
    private String orgName;

    private String orgLevel;

    private String parentOrgId;

    /**
     * Skipped by Java serialization and absent from the Parcel. Both readObject and the Parcel
     * constructor restore it from the parent side, so a deserialized root keeps a null parent.
     */
    @Nullable
    private transient ExCuntaoOrgModel parent;

    /**
     * Written recursively, so serializing or parceling a node carries its whole subtree with it.
     */
    private List<ExCuntaoOrgModel> children;

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// for ICuntaoOrgModel使用 /////////////////////////
    //////////////////////////////////////////////////////////////////////////

    @Nullable
    private transient ICuntaoOrgModel parentEx;

    /**
     * Transient and not parceled, like parentEx. After any round trip the overlay is gone, and the
     * Ex getters return the native links.
     */
    private transient List<? extends ICuntaoOrgModel> childrenEx;

    public ExCuntaoOrgModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullBizIdPath() {
        return fullBizIdPath;
    }

    public void setFullBizIdPath(String fullBizIdPath) {
        this.fullBizIdPath = fullBizIdPath;
    }

    @Nullable
    public String getFullNamePath() {
        return fullNamePath;
    }

    public void setFullNamePath(String fullNamePath) {
        this.fullNamePath = fullNamePath;
    }

    @Nullable
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Nullable
    public String getOrgName() {
        // When orgName is empty, derives the name from the last slash-separated segment of
        // fullNamePath and caches it in orgName. For example, "A/B/C" gives C. The cached value is
        // the raw segment, and the returned value maps 总部 to 全国 in both branches.
        if (TextUtils.isEmpty(orgName)) {
            if (TextUtils.isEmpty(fullNamePath)) {
                return "";
            }

            // 取名称路径的最后一段作为组织名称
            String[] split = fullNamePath.split("/");
            // split drops trailing empty strings, so "A/B/" still gives B. A path made only of
            // slashes gives a zero-length array, and the method returns an empty string.
            if (split.length > 0) {
                orgName = split[split.length - 1];

                return "总部".equals(orgName) ? "全国" : orgName;
            }

            return "";
        }

        return "总部".equals(orgName) ? "全国" : orgName;
    }

    public void setOrgName(@Nullable String orgName) {
        this.orgName = orgName;
    }

    @Nullable
    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    @Nullable
    public String getParentOrgId() {
        // Returns the stored parent id when it is non-empty. Otherwise the node whose orgId is "1"
        // reports itself as its own parent, and every other node reports an empty string. Despite
        // the @Nullable annotation, this method never returns null.
        if (!TextUtils.isEmpty(parentOrgId)) {
            return parentOrgId;
        }

        if ("1".equals(orgId)) {
            return orgId;
        }

        return "";
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public @Nullable ExCuntaoOrgModel getParent() {
        return parent;
    }

    public void setParent(@NonNull ExCuntaoOrgModel parent) {
        this.parent = parent;
    }

    @Nullable
    public ICuntaoOrgModel getParentEx() {
        // The overlay parent wins when it is set. Otherwise the native parent is returned, which
        // can be null for a root or for the top node after deserialization.
        return parentEx == null ? parent : parentEx;
    }

    public void setParentEx(@NonNull ICuntaoOrgModel parentEx) {
        this.parentEx = parentEx;
    }

    public @Nullable List<ExCuntaoOrgModel> getChildren() {
        return children;
    }

    public int getChildrenSize() {
        // Treats a null children list as size 0, so callers need no null check before counting.
        return children == null ? 0 : children.size();
    }

    public void setChildren(List<ExCuntaoOrgModel> children) {
        this.children = children;
    }

    @Nullable
    public List<? extends ICuntaoOrgModel> getChildrenEx() {
        // Returns the overlay list when it is set, otherwise the native children list; either can
        // be null.
        return childrenEx == null ? children : childrenEx;
    }

    public void setChildrenEx(List<? extends ICuntaoOrgModel> childrenEx) {
        this.childrenEx = childrenEx;
    }

    @Nullable
    @Override
    public String getFullIdPath() {
        // Satisfies ICuntaoOrgModel with fullBizIdPath, so this id path has no separate field.
        return fullBizIdPath;
    }

    //////////////////////////////////////////////////////////////////////////
    /////////////////////// 提供序列化与反序列化支持 //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private void writeObject(ObjectOutputStream out) throws IOException {
        // writeUTF throws on null, so each string first passes through StringUtil.defaultIfNull.
        // readObject therefore gets back that value instead of null, unlike the Parcel form, which
        // keeps nulls. writeUTF also caps each string at 65535 encoded bytes. The field order here
        // must match readObject.
        out.writeUTF(StringUtil.defaultIfNull(id));
        out.writeUTF(StringUtil.defaultIfNull(fullBizIdPath));
        out.writeUTF(StringUtil.defaultIfNull(fullNamePath));
        out.writeUTF(StringUtil.defaultIfNull(orgId));
        out.writeUTF(StringUtil.defaultIfNull(orgName));
        out.writeUTF(StringUtil.defaultIfNull(orgLevel));
        out.writeUTF(StringUtil.defaultIfNull(parentOrgId));

        // The boolean flag lets a null children list come back as null. The list itself goes
        // through writeObject, which serializes each child with this same method.
        if (children == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeObject(children);
        }
    }

    /**
     * Reads fields in exactly the order writeObject wrote them, so a change to either method must
     * be mirrored in the other.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        id = in.readUTF();
        fullBizIdPath = in.readUTF();
        fullNamePath = in.readUTF();
        orgId = in.readUTF();
        orgName = in.readUTF();
        orgLevel = in.readUTF();
        parentOrgId = in.readUTF();

        if (in.readBoolean()) {
            children = (List<ExCuntaoOrgModel>)in.readObject();

            // A true flag followed by a null list means the stream is inconsistent, so reading
            // fails with IOException rather than leaving children null.
            if (children == null) {
                throw new IOException("deserialize fail, the children is null");
            }

            // Each child's own readObject has already linked its children, so this loop finishes
            // linking one more level, and the whole subtree ends up linked.
            for (ExCuntaoOrgModel child : children) {
                child.setParent(this);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////// 提供Parcelable接口的实现 ///////////////////////
    //////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the field order of the private Parcel constructor. Unlike the stream form, null
        // strings are written as they are.
        dest.writeString(id);
        dest.writeString(fullBizIdPath);
        dest.writeString(fullNamePath);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(orgLevel);
        dest.writeString(parentOrgId);

        // The int flag must precede the list, because the constructor reads it to decide whether a
        // list follows.
        if (children == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeTypedList(children);
        }
    }

    private ExCuntaoOrgModel(Parcel in) {
        id = in.readString();
        fullBizIdPath = in.readString();
        fullNamePath = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        orgLevel = in.readString();
        parentOrgId = in.readString();

        // readTypedList builds each child through CREATOR and this same constructor, so deeper
        // levels are linked before this loop links the direct children.
        if (in.readInt() == 1) {
            children = new ArrayList<ExCuntaoOrgModel>();
            in.readTypedList(children, CREATOR);

            for (ExCuntaoOrgModel child : children) {
                child.setParent(this);
            }
        }
    }

    public static final Creator<ExCuntaoOrgModel> CREATOR = new Creator<ExCuntaoOrgModel>() {
        @Override
        public ExCuntaoOrgModel createFromParcel(Parcel in) {
            return new ExCuntaoOrgModel(in);
        }

        @Override
        public ExCuntaoOrgModel[] newArray(int size) {
            return new ExCuntaoOrgModel[size];
        }
    };

    @Override
    public int hashCode() {
        // Hashes by orgId when it is non-empty, matching equals; otherwise it uses the identity
        // hash.
        return TextUtils.isEmpty(orgId) ? super.hashCode() : orgId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Nodes with the same orgId are equal wherever they sit in the tree and whatever their
        // names or children.
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof ExCuntaoOrgModel) {
            ExCuntaoOrgModel that = (ExCuntaoOrgModel)obj;
            return StringUtil.equals(this.orgId, that.orgId);
        }

        return false;
    }

    @Override
    public String toString() {
        // Prints the raw orgName field, not the name derived by getOrgName, so a node with only
        // fullNamePath shows null here until getOrgName has been called.
        return String.format(Locale.getDefault(), "[ExCuntaoOrg] orgId = %s, orgName = %s, orgLevel = %s", orgId, orgName, orgLevel);
    }
}
