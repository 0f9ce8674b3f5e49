/*
 * Holds one page of items with the total count reported by the source. checkLegal checks that the
 * two agree before the list is used.
 */
package com.taobao.cun.bundle.ann.model.ann;

import com.taobao.cun.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnListModel implements Serializable {

    private int totalSize;

    private List<AnnModel> annModels;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Unlike the parser in AnnCommentsModel, a failed parse here keeps the previous totalSize. A
     * null string also lands in the catch, because Integer.parseInt rejects null with
     * NumberFormatException.
     */
    public void setTotalSize(String totalSize) {
        try {
            this.totalSize = Integer.parseInt(totalSize);
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
    }

    public List<AnnModel> getAnnModels() {
        return annModels;
    }

    public void setAnnModels(List<AnnModel> annModels) {
        this.annModels = annModels;
    }

    /**
     * 判断返回是否合法，如果正确，补齐默认值
     * @return true 合法 false 不合法
     */
    public boolean checkLegal() {
        // A positive total with a null or empty list is rejected. A total of 0 with a null list
        // gets an empty list, so callers can iterate without a null check. A negative total, or 0
        // with any list present, passes unchanged.
        if (this.totalSize > 0) {
            return annModels != null && annModels.size() > 0;
        } else if (this.totalSize == 0 && annModels == null) {
            annModels = new ArrayList<>();
        }

        return true;
    }
}
