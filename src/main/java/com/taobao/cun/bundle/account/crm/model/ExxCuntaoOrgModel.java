/*
 * Represents one node of an organization tree, built from flat fields plus a list of child nodes,
 * and passed around as a Parcelable, as Java-serialized data, or through ICuntaoOrgModel. The
 * org's own id and name are not stored: they are the last segments of fullIdPath and fullNamePath.
 * Parent links are transient and are rebuilt whenever children are read back from a Parcel or a
 * stream, so a restored tree can be walked in both directions. When the interface's parentEx and
 * childrenEx slots are set, they take precedence over parentOrg and childrenOrg. Nodes are equal
 * when their fullIdPath matches.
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

public class ExxCuntaoOrgModel implements Parcelable, ICuntaoOrgModel, Serializable {
    /**
     * Transient and never written, so after a Parcel or stream round trip it is null and
     * getChildrenEx falls back to childrenOrg.
     */
    private transient List<? extends ICuntaoOrgModel> childrenEx;

    //parent
    @Nullable
    private transient ICuntaoOrgModel parentEx;

    private String deptPro;
    private String orgRangeType;
    private String fullNamePath;
    private String fullIdPath;
    private boolean isLeaf;
    private String orderPro;
    private String parentId;
    private boolean isShow;
    private String orgType;
    /**
     * The only child link that is parceled and serialized. Writing it recurses into every
     * descendant.
     */
    private List<ExxCuntaoOrgModel> childrenOrg;

    //parent
    @Nullable
    private transient ExxCuntaoOrgModel parentOrg;

    public ExxCuntaoOrgModel() {
    }

    public String getDeptPro() {
        return deptPro;
    }

    public void setDeptPro(String deptPro) {
        this.deptPro = deptPro;
    }

    public String getOrgRangeType() {
        return orgRangeType;
    }

    public void setOrgRangeType(String orgRangeType) {
        this.orgRangeType = orgRangeType;
    }

    @Nullable
    @Override
    public String getFullNamePath() {
        return fullNamePath;
    }

    public void setFullNamePath(String fullNamePath) {
        this.fullNamePath = fullNamePath;
    }

    @Nullable
    @Override
    public String getFullIdPath() {
        return fullIdPath;
    }

    public void setFullIdPath(String fullIdPath) {
        this.fullIdPath = fullIdPath;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        isLeaf = leaf;
    }

    public void setLeaf(String leaf) {
        // Only "y", in any letter case, sets true; any other string, null included, sets false.
        // setShow(String) follows the same rule.
        this.isLeaf = "y".equalsIgnoreCase(leaf);
    }

    public String getOrderPro() {
        return orderPro;
    }

    public void setOrderPro(String orderPro) {
        this.orderPro = orderPro;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setShow(String show) {
        this.isShow = "y".equalsIgnoreCase(show);
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    @Nullable
    public ExxCuntaoOrgModel getParentOrg() {
        return parentOrg;
    }

    public void setParentOrg(@Nullable ExxCuntaoOrgModel parent) {
        this.parentOrg = parent;
    }

    public List<ExxCuntaoOrgModel> getChildrenOrg() {
        return childrenOrg;
    }

    public void setChildrenOrg(List<ExxCuntaoOrgModel> childrenOrg) {
        this.childrenOrg = childrenOrg;
    }

    @Nullable
    @Override
    public String getOrgId() {
        // For example, fullIdPath "1/12/123" splits into three segments and yields "123". A path
        // made only of slashes splits to an empty array because String.split drops trailing empty
        // strings, so the length check returns null instead of throwing.
        if (!TextUtils.isEmpty(this.fullIdPath)) {
            String[] orgIds = this.fullIdPath.split("/");
            if (orgIds.length > 0) {
                return orgIds[orgIds.length - 1];
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getOrgName() {
        // Applies the same last-segment rule as getOrgId to the name path, then shows 总部 as 全国.
        if (!TextUtils.isEmpty(fullNamePath)) {
            String[] orgNames = this.fullNamePath.split("/");
            if (orgNames.length > 0) {
                String orgName = orgNames[orgNames.length - 1];
                return "总部".equals(orgName) ? "全国" : orgName;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getOrgLevel() {
        return this.orgRangeType;
    }

    @Nullable
    @Override
    public String getParentOrgId() {
        return this.parentId;
    }

    @Nullable
    @Override
    public ICuntaoOrgModel getParentEx() {
        // A parent set through setParentEx takes precedence. Until one is set, the tree link
        // parentOrg is returned; parentOrg is restored whenever this node is read back as another
        // node's child.
        return this.parentEx == null ? this.parentOrg : this.parentEx;
    }

    @Override
    public void setParentEx(@NonNull ICuntaoOrgModel parent) {
        this.parentEx = parent;
    }

    @Nullable
    @Override
    public List<? extends ICuntaoOrgModel> getChildrenEx() {
        return this.childrenEx == null ? this.childrenOrg : this.childrenEx;
    }

    @Override
    public void setChildrenEx(List<? extends ICuntaoOrgModel> children) {
        this.childrenEx = children;
    }

    @Nullable
    public List<? extends ICuntaoOrgModel> getChildren() {
        // Unlike getChildrenEx, this ignores any list set through setChildrenEx.
        return this.childrenOrg;
    }

    /**
     * Custom Java serialization. writeUTF rejects null, so every string first goes through
     * StringUtil.defaultIfNull, and readObject must read the fields back in exactly this order.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeUTF(StringUtil.defaultIfNull(this.deptPro));
        stream.writeUTF(StringUtil.defaultIfNull(this.orgRangeType));
        stream.writeUTF(StringUtil.defaultIfNull(this.fullNamePath));
        stream.writeUTF(StringUtil.defaultIfNull(this.fullIdPath));
        stream.writeBoolean(this.isLeaf);
        stream.writeUTF(StringUtil.defaultIfNull(this.orderPro));
        stream.writeUTF(StringUtil.defaultIfNull(this.parentId));
        stream.writeBoolean(this.isShow);
        stream.writeUTF(StringUtil.defaultIfNull(this.orgType));
        // A boolean flag records whether a children list follows, which keeps a null list distinct
        // from an empty one.
        if (this.childrenOrg == null) {
            stream.writeBoolean(false);
        } else {
            //序列化子节点
            stream.writeBoolean(true);
            stream.writeObject(this.childrenOrg);
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Strings come back as writeObject stored them, so a field that was null is restored as
        // whatever StringUtil.defaultIfNull produced for it.
        this.deptPro = stream.readUTF();
        this.orgRangeType = stream.readUTF();
        this.fullNamePath = stream.readUTF();
        this.fullIdPath = stream.readUTF();
        this.isLeaf = stream.readBoolean();
        this.orderPro = stream.readUTF();
        this.parentId = stream.readUTF();
        this.isShow = stream.readBoolean();
        this.orgType = stream.readUTF();
        if (stream.readBoolean()) {
            this.childrenOrg = (List<ExxCuntaoOrgModel>) stream.readObject();
            // A true flag promises a list, so a null here means the stream is inconsistent and
            // deserialization fails with an IOException.
            if (this.childrenOrg == null) {
                throw new IOException("deserialize fail, the children is null");
            }
            // parentOrg is transient, so each child's back link is set here. Each child's own
            // readObject has already linked its descendants.
            for (ExxCuntaoOrgModel child : this.childrenOrg) {
                child.setParentOrg(this);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. Booleans travel as 1 or 0, and an int
        // flag comes before the optional children list.
        dest.writeString(this.deptPro);
        dest.writeString(this.orgRangeType);
        dest.writeString(this.fullNamePath);
        dest.writeString(this.fullIdPath);
        dest.writeInt(this.isLeaf ? 1 : 0);
        dest.writeString(this.orderPro);
        dest.writeString(this.parentId);
        dest.writeInt(this.isShow ? 1 : 0);
        dest.writeString(this.orgType);
        if (this.childrenOrg == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // writeTypedList calls each child's writeToParcel, so the whole subtree is written
            // depth first.
            dest.writeTypedList(this.childrenOrg);
        }
    }

    public static final Creator<ExxCuntaoOrgModel> CREATOR = new Creator<ExxCuntaoOrgModel>() {
        public ExxCuntaoOrgModel createFromParcel(Parcel source) {
            return new ExxCuntaoOrgModel(source);
        }

        public ExxCuntaoOrgModel[] newArray(int size) {
            return new ExxCuntaoOrgModel[size];
        }
    };

    private ExxCuntaoOrgModel(Parcel in) {
        this.deptPro = in.readString();
        this.orgRangeType = in.readString();
        this.fullNamePath = in.readString();
        this.fullIdPath = in.readString();
        this.isLeaf = (in.readInt() == 1);
        this.orderPro = in.readString();
        this.parentId = in.readString();
        this.isShow = (in.readInt() == 1);
        this.orgType = in.readString();
        if (in.readInt() == 1) {
            this.childrenOrg = new ArrayList<>();
            // readTypedList rebuilds each child through CREATOR, which reads that child's own
            // subtree recursively before this loop links the children back to this node.
            in.readTypedList(this.childrenOrg, CREATOR);
            for (ExxCuntaoOrgModel child : this.childrenOrg) {
                child.setParentOrg(this);
            }
        } else {
            // A flag of 0 restores null, not an empty list.
            this.childrenOrg = null;
        }
    }

    @Override
    public int hashCode() {
        // Identity follows fullIdPath. With an empty or null path, the identity hash is used
        // instead.
        if (TextUtils.isEmpty(this.fullIdPath)) {
            return super.hashCode();
        }
        return this.fullIdPath.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof ExxCuntaoOrgModel) {
            ExxCuntaoOrgModel that = (ExxCuntaoOrgModel)o;
            // Only the id path is compared; names, flags and children are ignored.
            return StringUtil.equals(this.fullIdPath, that.fullIdPath);
        }
        return false;
    }

    @Override
    public String toString() {
        // Uses the derived getters, so the id and name shown are path segments rather than stored
        // fields.
        return String.format(Locale.getDefault(), "[ExxCuntaoOrg] orgId = %s, orgName = %s, orgLevel = %s",
                getOrgId(), getOrgName(), getOrgLevel());
    }
}
