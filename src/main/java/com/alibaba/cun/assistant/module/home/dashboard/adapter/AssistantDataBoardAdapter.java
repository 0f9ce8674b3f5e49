/*
 * Supplies the cells for a data board built on BaseDataBoardAdapter. Each cell is inflated from
 * home_data_board_cell, and updateView caches a ViewHolder in the view's tag, copies the
 * adapter-wide hide flag into it and binds one DataKeyModel. The holder either masks the value or
 * shows it, animating numeric changes from the last value it remembers. setHide changes the mask
 * for all cells by asking the base adapter to refresh.
 */
package com.alibaba.cun.assistant.module.home.dashboard.adapter;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.tools.NumberAnimUtil;
import com.alibaba.cun.assistant.module.home.tools.NumberUtil;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.widget.BaseDataBoardAdapter;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

public class AssistantDataBoardAdapter extends BaseDataBoardAdapter {

    /**
     * Adapter-wide privacy flag, pushed into each holder at every bind rather than read by the
     * holder directly.
     */
    private boolean hide;

    public AssistantDataBoardAdapter(boolean hide) {
        this.hide = hide;
    }

    public static class ViewHolder {
        public TextView dataName;
        public TextView dataValueTv;
        public TextView dataUnit;
        public ImageView realImg;

        /**
         * Last values that were animated, starting at zero so the first numeric value counts up
         * from 0; integer and decimal values are tracked apart, and each path updates only its
         * own.
         */
        private String oldIntValue = "0";
        private String oldDoubleValue = "0.00";

        private boolean hide;
        private ValueAnimator lastAnimator;

        private ViewHolder setHideMode(boolean hide) {
            this.hide = hide;
            return this;
        }

        public void bindData(DataKeyModel dataKeyModel, final boolean allowAnim) {
            if (dataKeyModel == null) {
                return;
            }

            // Blank units or names leave whatever text the reused cell already shows.
            if (StringUtil.isNotBlank(dataKeyModel.getDataUnit())) {
                dataUnit.setText(dataKeyModel.getDataUnit());
            }
            if (StringUtil.isNotBlank(dataKeyModel.getDataName())) {
                dataName.setText(dataKeyModel.getDataName());
            }

            if (dataKeyModel.isRealTime()) {
                realImg.setVisibility(View.VISIBLE);
            } else {
                realImg.setVisibility(View.GONE);
            }

            // Masking keeps oldIntValue and oldDoubleValue, so after unhiding, the next numeric
            // value animates from the last one shown before the mask.
            if (hide) {
                dataValueTv.setText("****");
                if (lastAnimator != null) { // 防止动画携带隐私数据
                    lastAnimator.cancel();
                    lastAnimator = null;
                }
            } else {
                String dataValue = dataKeyModel.getDataValue();

                // A blank value leaves the current text untouched.
                if (!StringUtil.isNotBlank(dataValue)) {
                    return;
                }

                // A "-" placeholder does not replace a real value already on screen; it is written
                // only when the text is blank or still the "****" mask.
                if (dataValue.equals("-") && StringUtil.isNotBlank(dataValueTv.getText().toString())
                        && !dataValueTv.getText().toString().equals("****")) {
                    return;
                }

                // Stops the earlier animation before a new one starts, so only one animator writes
                // to this TextView.
                if (lastAnimator != null) {
                    lastAnimator.cancel();
                    lastAnimator = null;
                }

                if (oldDoubleValue.equals("-") || oldIntValue.equals("-") || dataValue.equals("-")) {
                    dataValueTv.setText(dataValue);
                } else {
                    // The integer test runs first, so "150" after "120" counts up from 120 to 150
                    // with thousands separators; values that fail both tests are shown as given.
                    if (NumberUtil.isInt(dataValue) && NumberUtil.isInt(oldIntValue)) {
                        lastAnimator = NumberAnimUtil.startIntNumberAnim(Integer.parseInt(oldIntValue), Integer.parseInt(dataValue), new NumberAnimUtil.OnIntAnimValueUpdateListener() {
                            @Override
                            public void onUpdate(int animatedValue) {
                                dataValueTv.setText(NumberUtil.ThousandsSeparate(animatedValue +""));
                            }
                        });
                        oldIntValue = dataValue;
                    } else if (NumberUtil.isDouble(dataValue) && NumberUtil.isDouble(oldDoubleValue)) {
                        lastAnimator = NumberAnimUtil.startDoubleNumberAnim(Double.parseDouble(oldDoubleValue), Double.parseDouble(dataValue), new NumberAnimUtil.OnDoubleAnimValueUpdateListener() {
                            @Override
                            public void onUpdate(double animatedValue) {
                                // Shrinks the part from the last dot onward to 16dp, so in
                                // "1,234.56" only ".56" is drawn smaller.
                                String str = NumberUtil.ThousandsSeparate(animatedValue + "");
                                int index = str.lastIndexOf(".");
                                if (index != -1) {
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                                    ssb.setSpan(new AbsoluteSizeSpan(UIHelper.dip2px(dataValueTv.getContext(), 16)), index, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    dataValueTv.setText(ssb);
                                } else {
                                    dataValueTv.setText(str);
                                }
                            }
                        });
                        oldDoubleValue = dataValue;
                    } else {
                        dataValueTv.setText(dataValue);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public View createDataKeyView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_data_board_cell,
                parent, false);
    }

    /**
     * First binds pass allowAnim false and updateViewModel passes true; both go through
     * updateView.
     */
    @Override
    public void bindViewModel(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel) {
        updateView(convertView, dataKeyModel, false);
    }

    @Nullable
    @Override
    public View createDataConfigView(@NonNull ViewGroup parent) {
        return null;
    }

    @Override
    public boolean supportDataConfigView() {
        return false;
    }

    @Override
    public void updateViewModel(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel) {
        updateView(convertView, dataKeyModel, true);
    }

    @Override
    public void onLoadAllDataViewComplete(boolean success, boolean hasOtherData) {

    }


    /**
     * Stores the flag and calls notifyDataSetChanged so the cells can be bound again with it.
     */
    public void setHide(boolean hide) {
        this.hide = hide;
        notifyDataSetChanged();
    }

    /**
     * Builds the holder once per view and reuses it through the tag, so findViewById runs only on
     * the first bind of each cell.
     */
    private void updateView(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel, final boolean allowAnim) {
        ViewHolder viewHolder;
        if (convertView.getTag() != null) {
            viewHolder = (AssistantDataBoardAdapter.ViewHolder)convertView.getTag();
        } else {
            viewHolder = new AssistantDataBoardAdapter.ViewHolder();
            viewHolder.dataValueTv = convertView.findViewById(R.id.data_value);
            viewHolder.dataUnit = convertView.findViewById(R.id.data_unit);
            viewHolder.dataName = convertView.findViewById(R.id.data_name);
            viewHolder.realImg = convertView.findViewById(R.id.home_data_real_img);
            convertView.setTag(viewHolder);
        }
        viewHolder.setHideMode(hide).bindData(dataKeyModel, allowAnim);
    }


}
