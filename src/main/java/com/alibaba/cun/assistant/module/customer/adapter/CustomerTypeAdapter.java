/*
 * Single-select list of customer type tips. Each holder calls onSelected with its position, and
 * the adapter flips the selected flag on Result objects, remembers the chosen Result and its
 * position, and redraws. reset sets the selection from outside, with a negative position meaning
 * that nothing is selected.
 */
package com.alibaba.cun.assistant.module.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.mtop.CustomerTypeData;
import com.alibaba.cun.assistant.module.customer.view.CustomerTypeTipViewHolder;

import java.util.List;

public class CustomerTypeAdapter extends RecyclerView.Adapter<CustomerTypeTipViewHolder> implements CustomerTypeTipViewHolder.CustomerTipSelectedListener {

    private List<CustomerTypeData.Result> results;

    /**
     * Null means no tip is selected.
     */
    private CustomerTypeData.Result selectedResult;

    /**
     * Position chosen by the previous call; -1 until the first selection.
     */
    private int lastSelectedPostion = -1;

    /**
     * Position of the current selection; it becomes -1 when the selected tip is tapped off.
     */
    private int currentPosition = -1;

    @Override
    public CustomerTypeTipViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_type_tip_view, parent, false);
        return new CustomerTypeTipViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final CustomerTypeTipViewHolder holder, final int position) {
        holder.bindData(results.get(position));
    }

    public void setData(List<CustomerTypeData.Result> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public CustomerTypeData.Result getSelectedResult() {
        return selectedResult;
    }

    @Override
    public void onSelected(final int currentPosition) {
        // Positions outside the list, or calls before data is set, are ignored.
        if (currentPosition < 0 || results == null || currentPosition >= results.size()) {
            return;
        }
        this.currentPosition = currentPosition;
        // Tracing a tap sequence: tapping 2 from the start selects 2. Tapping 5 then selects 5 and
        // deselects 2. Tapping 5 again takes the else branch and deselects it.
        if (lastSelectedPostion != currentPosition) {
            results.get(currentPosition).setSelected(true);
            selectedResult = results.get(currentPosition);
            if (lastSelectedPostion >= 0) {
                results.get(lastSelectedPostion).setSelected(false);
            }
        } else {
            // tapping the already selected tip toggles it
            if (results.get(currentPosition).isSelected()) {
                results.get(currentPosition).setSelected(false);
                selectedResult = null;
                this.currentPosition = -1;
            } else {
                results.get(currentPosition).setSelected(true);
                selectedResult = results.get(currentPosition);
            }
        }
        // This is stored even after a deselect, so tapping the same position again lands in the
        // else branch and selects the tip once more.
        lastSelectedPostion = currentPosition;
        notifyDataSetChanged();
    }

    public void reset(final int currentPosition) {
        // A negative position or missing data clears the current selection. The position is still
        // stored as given, so both fields become that negative value.
        if (currentPosition < 0 || results == null) {
            if (selectedResult != null) {
                selectedResult.setSelected(false);
                selectedResult = null;
            }
        } else {
            if (lastSelectedPostion >= 0 && lastSelectedPostion != currentPosition) {
                results.get(lastSelectedPostion).setSelected(false);
            }
            // Assumes currentPosition is smaller than the list size.
            results.get(currentPosition).setSelected(true);
            selectedResult = results.get(currentPosition);
        }
        this.currentPosition = currentPosition;
        lastSelectedPostion = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when nothing is selected; after reset it is whatever value was passed in.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
