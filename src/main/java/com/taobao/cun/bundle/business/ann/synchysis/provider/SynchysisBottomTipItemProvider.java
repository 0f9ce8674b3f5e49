/*
 * Shows a single tip line. getViewHolder builds a full-width, wrap-height TextView, and bindData
 * styles it from the model's tip property and then sets the tip text.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisBottomTipModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

@SynchysisAnnotation(synchysisType = "Synchysis_BottomTip")
public class SynchysisBottomTipItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SynchysisBottomTipItemHolder(textView);
    }

    static class SynchysisBottomTipItemHolder extends BaseViewHolder<SynchysisBottomTipModel> {
        private final TextView textView;

        private SynchysisBottomTipItemHolder(TextView pTextView) {
            super(pTextView);
            this.textView = pTextView;
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisBottomTipModel> componentData, IComponentFeature componentFeature) {
            // The model is used without a null check, so each bound wrapper must carry data.
            SynchysisBottomTipModel tipModel = componentData.getData();
            // Styling is reapplied on every bind, before the text is set, so a reused view takes
            // the current model's look rather than keeping an earlier one.
            tipModel.getTipProperty().applyView(textView);
            textView.setText(tipModel.getTip());
        }

        /**
         * The holder keeps no listeners or loads, so there is nothing to release on unbind.
         */
        @Override
        public void unbindData() {
        }
    }
}
