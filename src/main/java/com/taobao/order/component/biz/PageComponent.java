/*
 * Carries paging state from a PageField deserialised once from "fields": total count, current
 * page, page size and a prefetch mode. hasNextPage, isFirstPage and getNextPage derive navigation
 * from those numbers. When no PageField exists, all of them read as 0 or false.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

public class PageComponent extends Component {

    private PageField mPageField;

    public PageComponent() {
    }

    public PageComponent(JSONObject data) {
        super(data);
    }

    public PageField getPageField() {
        if (mPageField == null) {
            mPageField = mData.getObject("fields", PageField.class);
        }
        return mPageField;
    }

    public long getTotalNumber() {
        return (getPageField() == null ? 0
                : mPageField.totalNumber);
    }

    public long getCurrentPage() {
        return (getPageField() == null ? 0
                : mPageField.currentPage);
    }

    public long getPageSize() {
        return (getPageField() == null ? 0
                : mPageField.pageSize);
    }

    public boolean queryForTitle() {
        return (getPageField() == null ? false
                : mPageField.queryForTitle);
    }

    public long getTitlePrefetchCount() {
        return (getPageField() == null ? 0
                : mPageField.prefetchCount);
    }

    /**
     * In prefetch mode, more remains while the prefetch count is positive. Otherwise the pages so
     * far cover pageSize × currentPage items: size 20, page 2 and total 45 give 40 < 45, so true,
     * while total 40 gives false.
     */
    public boolean hasNextPage() {
        if (queryForTitle()) {
            return getTitlePrefetchCount() > 0;
        } else {
            return (getPageSize() * getCurrentPage()) < getTotalNumber();
        }
    }

    /**
     * Pages count from 1. With no PageField the current page is 0, so this returns false and
     * getNextPage returns 1.
     */
    public boolean isFirstPage() {
        return getCurrentPage() == 1;
    }

    public long getNextPage() {
        return getCurrentPage() + 1;
    }

    @Override
    public String toString() {
        return super.toString() + " - PageComponent [" + ", totalNumber=" + getTotalNumber() + ", currentPage=" + getCurrentPage() + ", pageSize="
                + getPageSize() + "]";
    }

    public static class PageField {

        public long totalNumber;
        public long currentPage;
        public long pageSize;

        public boolean queryForTitle;
        public long prefetchCount;
    }
}
