/*
 * Drives a RecyclerView that switches between a list of villager entries, a single status row and
 * a single phone row. The mode is held in currentStatus, which setData and setStatus change before
 * they call notifyDataSetChanged. getItemCount and getItemViewType read currentStatus to decide
 * the row count and the holder type. onBindViewHolder then hands each holder its data: a list
 * entry, the status code or the phone string.
 */
package com.taobao.cun.service.qrcode.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.model.bean.ExpressQueryResponse;
import com.taobao.cun.service.qrcode.view.holder.ExpressItemViewHolder;
import com.taobao.cun.service.qrcode.view.holder.ExpressPhoneViewHolder;
import com.taobao.cun.service.qrcode.view.holder.ExpressStatusViewHolder;

import java.util.List;

public class ExpressNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Display modes held in currentStatus; only SHOW_VILLAGE_LIST_STATUS and SHOW_PHONE_STATUS get
     * their own view type, and every other value falls back to the status row.
     */
    public static final int SHOW_VILLAGE_LIST_STATUS = 0;
    public static final int LOADING_DATA_STATUS = 1;
    public static final int ERROR_STATUS = 2;
    public static final int SHOW_PHONE_STATUS = 3;

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int EXPRESS_SERVICE_ORDER_TYPE = 0;
    public static final int STATUS_HOLDER_TYPE = 1;
    public static final int EXPRESS_PHONE_TYPE = 2;

    private String phone;
    private List<ExpressQueryResponse.ExpressQueryData.VillagerList> villagerLists;
    /**
     * Starts in list mode, so until setData or setStatus is called the adapter shows zero rows.
     */
    private int currentStatus = SHOW_VILLAGE_LIST_STATUS;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EXPRESS_SERVICE_ORDER_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qrcode_express_view_holder, parent, false);
            return new ExpressItemViewHolder(itemView);
        } else if (viewType == STATUS_HOLDER_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qrcode_express_status_holder, parent, false);
            return new ExpressStatusViewHolder(itemView);
        } else if (viewType == EXPRESS_PHONE_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qrcode_express_phone_holder, parent, false);
            return new ExpressPhoneViewHolder(itemView);
        }

        // Reached only for a view type outside the three constants.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null villagerLists or a null entry at this position leaves an ExpressItemViewHolder
        // unbound.
        if (holder instanceof ExpressItemViewHolder
                && villagerLists != null
                && villagerLists.get(position) != null) {
            ((ExpressItemViewHolder) holder).bindData(villagerLists.get(position));
        } else if (holder instanceof ExpressStatusViewHolder) {
            ((ExpressStatusViewHolder) holder).bindData(currentStatus);
        } else if (holder instanceof ExpressPhoneViewHolder) {
            ((ExpressPhoneViewHolder) holder).bindData(phone);
        }
    }

    @Override
    public int getItemCount() {
        // In list mode the row count equals the list size, for example 3 entries give 3 rows.
        // Every other mode shows exactly one row.
        if (currentStatus == SHOW_VILLAGE_LIST_STATUS) {
            return  villagerLists == null ? 0 : villagerLists.size();
        }
        return 1;
    }

    /**
     * Switches back to list mode even when the status was loading or error; passing null gives
     * zero rows.
     */
    public void setData(List<ExpressQueryResponse.ExpressQueryData.VillagerList> villagerList) {
        villagerLists = villagerList;
        currentStatus = SHOW_VILLAGE_LIST_STATUS;
        notifyDataSetChanged();
    }

    /**
     * Clears the list so that the phone row is the only row that can be shown.
     */
    public void setData(String phone){
        this.phone = phone;
        villagerLists = null;
        currentStatus = SHOW_PHONE_STATUS;
        notifyDataSetChanged();
    }

    /**
     * With LOADING_DATA_STATUS or ERROR_STATUS this gives one STATUS_HOLDER_TYPE row, whose holder
     * receives the status value.
     */
    public void setStatus(int status){
        currentStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode and not on the position, so all rows in one mode share
        // a single holder type.
        if (currentStatus == SHOW_VILLAGE_LIST_STATUS) {
            return EXPRESS_SERVICE_ORDER_TYPE;
        } else if (currentStatus == SHOW_PHONE_STATUS) {
            return EXPRESS_PHONE_TYPE;
        }

        return STATUS_HOLDER_TYPE;
    }

}
