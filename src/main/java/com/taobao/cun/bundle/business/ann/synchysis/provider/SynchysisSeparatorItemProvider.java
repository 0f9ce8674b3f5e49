/*
 * Supplies thin separator rows. getViewHolder builds an ImageView in code that spans the parent's
 * width and is 0.6 dp tall, converted to pixels by UIUtil.dipToPx. Each bind fills that view with
 * the model's colour.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisSeparatorModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.util.UIUtil;

/**
 * 【分割线】条目viewHolder提供者
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Separator")
public class SynchysisSeparatorItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        ImageView separatorView = new ImageView(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.dipToPx(context, 0.6f));
        separatorView.setLayoutParams(lp);
        return new SynchysisSeparatorItemHolder(separatorView);
    }

    /**
     * Holds no state beyond its view, so each bind depends only on the model passed in that call.
     */
    static class SynchysisSeparatorItemHolder extends BaseViewHolder<SynchysisSeparatorModel> {

        private final ImageView separatorView;

        private SynchysisSeparatorItemHolder(ImageView rootView) {
            super(rootView);
            this.separatorView = rootView;
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisSeparatorModel> dataWrapper,
                             IComponentFeature feature) {
            SynchysisSeparatorModel separatorModel = dataWrapper.getData();
            // The root property is applied first, then a new ColorDrawable of separatorColor
            // replaces the image, so the colour is reset from the model on every bind.
            separatorModel.getRootViewProperty().applyView(separatorView);
            separatorView.setImageDrawable(new ColorDrawable(separatorModel.getSeparatorColor()));
        }

        @Override
        public void unbindData() {
        }
    }
}
