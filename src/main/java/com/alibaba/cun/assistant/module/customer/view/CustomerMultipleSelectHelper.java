/*
 * Process-wide holder for a multi-select customer screen. It keeps the set of selected
 * CustomersResult items, plus public settings such as title, confirm text, route URL, filter
 * values and a maximum count. Each mutating call notifies an optional listener with the new
 * selection size. diffAndUpdateSelectedData drops selections missing from a fresh result set, and
 * onDestroy clears everything and discards the singleton so the next getInstance starts fresh.
 */
package com.alibaba.cun.assistant.module.customer.view;

import android.support.annotation.Nullable;

import com.alibaba.cun.assistant.module.customer.model.bean.CustomerQueryMarketParam;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CustomerMultipleSelectHelper {

    private static CustomerMultipleSelectHelper instance;
    public String title;
    public String confirmText;
    public String routeUrl;

    /**
     * Membership relies on the equals and hashCode of CustomersResult; adding an item already in
     * the set changes nothing but still notifies.
     */
    private HashSet<SimpleCustomerQueryData.CustomersResult> selectedSet = new HashSet<>();

    /**
     * 客户类型
     */
    public String tagValue;

    public String type;

    public String valueName;

    public CustomerQueryMarketParam customerQueryMarketParam;

    public boolean isSelectedAll = false;

    public List<String> hasMarketCustomerIds = new ArrayList<>();

    public String extend;
    public String sortRules;

    public static CustomerMultipleSelectHelper getInstance() {
        if (instance == null) {
            instance = new CustomerMultipleSelectHelper();
        }
        return instance;
    }
    private CustomerMultipleSelectHelper(){

    }

    public void putCustomerSelected(SimpleCustomerQueryData.CustomersResult obj, boolean isSelected) {
        if (isSelected) {
            selectedSet.add(obj);
        } else {
            selectedSet.remove(obj);
        }
        notifyCountChanged();
    }

    public boolean isCustomerSelected(SimpleCustomerQueryData.CustomersResult obj) {
        return selectedSet.contains(obj);
    }

    @Nullable
    private CustomerSelectedListener listener;
    public void setListener(@Nullable CustomerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: the listener is dropped before clearData, so the clearing notification is not
     * delivered, and then the instance is discarded.
     */
    public void onDestroy() {
        listener = null;
        clearData();
        instance = null;
    }

    private void notifyCountChanged() {
        if (listener != null) {
            listener.onSelectedCountUpdate(selectedSet.size());
        }
    }

    public void clearData() {
        selectedSet.clear();
        // Notifies before isSelectedAll is reset, so a listener that reads that flag during the
        // callback still sees the old value.
        notifyCountChanged();
        isSelectedAll = false;
    }

    /**
     * 给定最近的结果集，对内部的选择数据进行差异更新
     *
     * @param recentCollection 当前可选的最新的数据结果集
     */
    public void diffAndUpdateSelectedData(@Nullable Collection<SimpleCustomerQueryData.CustomersResult> recentCollection) {
        if (recentCollection == null || selectedSet.isEmpty()) {
            // 没得选择
            return;
        }
        // Copied into a HashSet so each contains check is a hash lookup; e.g. 3 selected items
        // checked against a fresh list of 20 cost 3 lookups, not list scans.
        Collection<SimpleCustomerQueryData.CustomersResult> recentSet = new HashSet<>(recentCollection);
        Iterator<SimpleCustomerQueryData.CustomersResult> iterator = selectedSet.iterator();
        // 跟当前 selectedSet 中的数据做 diff 更新，去除最新可选集中找不到者
        while (iterator.hasNext()) {
            if (!recentSet.contains(iterator.next())) {
                iterator.remove();
            }
        }
        // 刷新已选积数量
        notifyCountChanged();
    }

    public Collection<SimpleCustomerQueryData.CustomersResult> getSelectedCustomer(){
        // Returns the live set rather than a copy, so changes made through it bypass the listener
        // notification.
        return selectedSet;
    }

    public String getJsonString() {
        return JSONObject.toJSONString(selectedSet);
    }

    public int maxSelectCount;

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public boolean couldSelectCustomer() {
        // Zero or a negative value means no limit; with a limit of 5, four selected still allows
        // one more, but five does not.
        return maxSelectCount <= 0 || selectedSet.size() < maxSelectCount;
    }

    public interface CustomerSelectedListener {
        void onSelectedCountUpdate(int selectedCount);
    }
}
