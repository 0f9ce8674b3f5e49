/*
 * Binds a header row with a title line and a time line taken from an inflated layout. Both lines
 * are filled from several model fields in sequence, and a later non-blank value overwrites an
 * earlier one. So name takes precedence over title, and a business start/end pair takes precedence
 * over the plain time. A blank field leaves whatever text the view already holds.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisTitleModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.util.StringUtil;

/**
 * 【标题】条目viewHolder提供者
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Title")
public class SynchysisTitleItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_title, parent, false);
        return new SynchysisTitleItemHolder(rootView);
    }

    static class SynchysisTitleItemHolder extends BaseViewHolder<SynchysisTitleModel> {

        private final TextView titleTxtView;
        private final TextView timeTxtView;
        private final View rootView;

        private SynchysisTitleItemHolder(View root) {
            super(root);
            this.rootView = root;
            titleTxtView = (TextView) root.findViewById(R.id.synchysis_title);
            timeTxtView = (TextView) root.findViewById(R.id.synchysis_time);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisTitleModel> dataWrapper,
                             IComponentFeature feature) {
            SynchysisTitleModel titleModel = dataWrapper.getData();
            // The view properties are applied before any text, so the setText calls below decide
            // the final text.
            titleModel.getRootViewProperty().applyView(rootView);
            titleModel.getTitleViewProperty().applyView(titleTxtView);
            titleModel.getTimeViewProperty().applyView(timeTxtView);

            // Example: title "A" and name "B" both non-blank show "B"; with a blank name, "A"
            // stays.
            if (StringUtil.isNotBlank(titleModel.getTitle())) {
                titleTxtView.setText(titleModel.getTitle());
            }
            if (StringUtil.isNotBlank(titleModel.getName())) {
                titleTxtView.setText(titleModel.getName());
            }
            if (StringUtil.isNotBlank(titleModel.getTime())) {
                timeTxtView.setText(titleModel.getTime());
            }

            // 显示业务活动的执行时间
            if (StringUtil.isNotBlank(titleModel.getBusiStartTime()) && StringUtil.isNotBlank(titleModel
                    .getBusiEndTime())) {
                // Example: start "S" and end "E" replace any time text with "活动时间：S-E"; if either
                // one is blank, the getTime value, if any, remains.
                timeTxtView.setText("活动时间：" + titleModel.getBusiStartTime() + "-" + titleModel.getBusiEndTime());
            }
        }

        @Override
        public void unbindData() {
        }
    }
}
