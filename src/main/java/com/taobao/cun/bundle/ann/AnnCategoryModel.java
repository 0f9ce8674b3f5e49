package com.taobao.cun.bundle.ann;

import java.io.Serializable;

/**
 * An announcement category: its code and the name shown for it. Two categories are equal when
 * their codes are.
 */
public class AnnCategoryModel implements Serializable {

    public String code;
    public String desc;

    public AnnCategoryModel(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnnCategoryModel && (code == null ? ((AnnCategoryModel) o).code == null
                : code.equals(((AnnCategoryModel) o).code));
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return code + ":" + desc;
    }
}
