/*
 * Shows a one-line scrolling tip banner with a close button. getViewHolder inflates the banner
 * layout, and the holder finds the MarqueeTextView and the close image once and listens for clicks
 * on both. bindData records the position, styles both views from the model, sets the tip text,
 * restarts the marquee and installs the model's close drawable. A tap on either view posts a
 * SynchysisTopTipClickMessage through BundlePlatform.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.message.SynchysisTopTipClickMessage;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisTopTipModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.ui.tips.MarqueeTextView;

/**
 * 【顶部小tip】条目viewHolder提供者
 */
@SynchysisAnnotation(synchysisType = "Synchysis_TopTip")
public class SynchysisTopTipItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_toptip, parent, false);
        return new SynchysisTopTipItemHolder(rootView);
    }

    static class SynchysisTopTipItemHolder extends BaseViewHolder<SynchysisTopTipModel> implements View.OnClickListener {

        private final View rootView;
        private final MarqueeTextView tipTxtView;
        private final ImageView closeImgView;
        /**
         * Written by bindData and read by onClick; as an int it starts at 0, so it passes the
         * click check even before the first bind.
         */
        private int position;

        private SynchysisTopTipItemHolder(View root) {
            super(root);
            this.tipTxtView = (MarqueeTextView) root.findViewById(R.id.tipbanner_txt);
            this.closeImgView = (ImageView) root.findViewById(R.id.tipbanner_cancel);
            this.rootView = root;

            tipTxtView.setOnClickListener(this);
            closeImgView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisTopTipModel> dataWrapper,
                             IComponentFeature feature) {
            this.position = position;
            SynchysisTopTipModel tipModel = dataWrapper.getData();
            tipModel.getTipProperty().applyView(tipTxtView);
            tipModel.getRootViewProperty().applyView(rootView);

            tipTxtView.setText(tipModel.getTip());
            // 重新开启跑马灯效果
            tipTxtView.setSelected(false);
            // Clearing selection first forces a real state change even when a reused view is still
            // selected from its previous bind.
            tipTxtView.setSelected(true);
            // 设置关闭按钮
            closeImgView.setImageDrawable(tipModel.getCloseDrawable());
        }

        @Override
        public void unbindData() {
        }

        @Override
        public void onClick(View v) {
            // The two ids are checked in separate if blocks; since each view has its own id, one
            // tap posts at most one message.
            int viewId = v.getId();
            if (viewId == R.id.tipbanner_txt) {
                // A negative position is dropped silently here, with no debug-mode exception.
                if (position >= 0) {
                    // TIP_CLICK marks a tap on the tip text and CLOSE_CLICK a tap on the close button;
                    // both carry the row position.
                    BundlePlatform.postMessage(new SynchysisTopTipClickMessage(SynchysisTopTipClickMessage.TIP_CLICK, position));
                }
            }
            if (viewId == R.id.tipbanner_cancel) {
                if (position >= 0) {
                    BundlePlatform.postMessage(new SynchysisTopTipClickMessage(SynchysisTopTipClickMessage.CLOSE_CLICK, position));
                }
            }
        }
    }
}
