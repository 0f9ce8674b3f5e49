/*
 * Binds data-key models into the cells of a data board, with a switchable mode that masks every
 * value. Each cell's views are looked up once and cached as a ViewHolder in the cell's tag. First
 * binds and updates both go through updateView, which pushes the adapter's current hide flag into
 * the holder before binding. setHide stores the flag and calls notifyDataSetChanged so that bound
 * cells pick up the new mode. The adapter offers no config view and forwards the all-loaded
 * callback to an optional listener.
 */
package com.alibaba.cun.assistant.module.home.map.marker.adapter;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.widget.BaseDataBoardAdapter;
import com.taobao.cun.util.StringUtil;

public class StoreMarkerDataBoardAdapter extends BaseDataBoardAdapter {

    /**
     * Optional; while it is null, the all-loaded callback is dropped.
     */
    private OnDataViewAllLoadCompleteListener listener;

    public void setOnDataViewAllLoadCompleteListener(OnDataViewAllLoadCompleteListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        public TextView dataValueTv;
        public TextView dataUnit;
        public TextView dataName;
        public ImageView realImg;
        private String oldIntValue = "0";
        private boolean hide;

        private String oldDoubleValue = "0.00";

        /**
         * Cancelled and released when the cell switches to the masked value.
         */
        private ValueAnimator lastAnimator;

        private ViewHolder setHideMode(boolean hide) {
            this.hide = hide;
            return this;
        }

        /**
         * Unit and name are overwritten only by non-blank values, so a blank update keeps the
         * previous labels.
         */
        public void bindData(DataKeyModel model, boolean isUpdate) {
            if (model == null) {
                return;
            }

            if (StringUtil.isNotBlank(model.getDataUnit())) {
                dataUnit.setText(model.getDataUnit());
            }
            if (StringUtil.isNotBlank(model.getDataName())) {
                dataName.setText(model.getDataName());
            }

            if (model.isRealTime()) {
                realImg.setVisibility(View.VISIBLE);
            } else {
                realImg.setVisibility(View.GONE);
            }

            // Masked mode replaces the value with four asterisks and returns before the model's
            // value is read.
            if (hide) {
                dataValueTv.setText("****");
                if (lastAnimator != null) {
                    lastAnimator.cancel();
                    lastAnimator = null;
                }
                return;
            }

            String newValue = model.getDataValue();
            if (StringUtil.isNotBlank(newValue)) {
                // A '-' placeholder never replaces a real value. With '120' on screen, an update
                // of '-' keeps '120'; a blank cell, or one showing the mask, gets '-'.
                if (newValue.equals("-")) {
                    if (StringUtil.isNotBlank(dataValueTv.getText().toString()) &&
                            !dataValueTv.getText().toString().equals("****")) {
                        return;
                    } else {
                        dataValueTv.setText(newValue);
                    }
                } else {
                    dataValueTv.setText(newValue);
                }
            } else {
                // A blank value leaves whatever the cell already shows.
                return;
            }

        }


    }

    /**
     * Copied into the ViewHolder on every bind, so a change through setHide applies to all later
     * binds.
     */
    private boolean hide = false;

    public StoreMarkerDataBoardAdapter(boolean hide) {
        this.hide = hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View createDataKeyView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_data_board_cell, parent, false);
    }

    @Override
    public void bindViewModel(@NonNull View view, @NonNull DataKeyModel dataKey) {
        updateView(view, dataKey, false);
    }

    @Override
    public void updateViewModel(@NonNull View view, @NonNull DataKeyModel dataKey) {
        updateView(view, dataKey, true);

    }

    /**
     * Reuses the holder stored in the view tag, or builds it from the home_data_board_cell ids the
     * first time the view is seen. The tag must hold this adapter's ViewHolder for the cast to
     * succeed.
     */
    private void updateView(@NonNull View view, @NonNull DataKeyModel dataKey, boolean isUpdate) {
        ViewHolder viewHolder;
        if (view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            viewHolder.dataValueTv = (TextView) view.findViewById(R.id.data_value);
            viewHolder.dataUnit = (TextView) view.findViewById(R.id.data_unit);
            viewHolder.dataName = (TextView) view.findViewById(R.id.data_name);
            viewHolder.realImg = (ImageView) view.findViewById(R.id.home_data_real_img);
            view.setTag(viewHolder);
        }
        viewHolder.setHideMode(hide).bindData(dataKey, isUpdate);
    }

    /**
     * Returns null for the config view, matching supportDataConfigView returning false.
     */
    @Nullable
    @Override
    public View createDataConfigView(@NonNull ViewGroup parent) {
       return null;
    }

    /**
     * Forwarded only when a listener has been set.
     */
    @Override
    public void onLoadAllDataViewComplete(boolean hasData, boolean hasConfigView) {
        if(listener != null){
            listener.onComplete(hasData,hasConfigView);
        }
    }

    @Override
    public boolean supportDataConfigView() {
        return false;
    }

    public interface OnDataViewAllLoadCompleteListener {
        void onComplete(boolean hasData, boolean hasConfigView);
    }
}
