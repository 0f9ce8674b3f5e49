/*
 * Renders a plain or linkified text row. getViewHolder creates a SelectableTextView in code at
 * full width and content height, and SynchysisTextItemHolder binds the model's text and shared
 * text property to it. When that property enables auto-linking, web URLs and phone numbers become
 * tappable through BetterLinkMovementMethod, with the holder as link listener. Each tapped link is
 * posted through BundlePlatform as a SynchysisTextUrlClickMessage.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.message.SynchysisTextUrlClickMessage;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisTextModel;
import com.taobao.cun.bundle.business.ann.widget.BetterLinkMovementMethod;
import com.taobao.cun.bundle.business.ann.widget.SelectableTextView;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

/**
 * 【文字】条目viewHolder提供者
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Text")
public class SynchysisTextItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        SelectableTextView textView = new SelectableTextView(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup
                .MarginLayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        return new SynchysisTextItemHolder(textView);
    }

    static class SynchysisTextItemHolder extends BaseViewHolder<SynchysisTextModel> implements BetterLinkMovementMethod
            .OnLinkClickListener {

        private final TextView textView;

        private SynchysisTextItemHolder(TextView rootView) {
            super(rootView);
            this.textView = rootView;
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisTextModel> dataWrapper, IComponentFeature
                feature) {
            // The text property is applied before the text is set, and the text is set before
            // linkify runs, because linkify scans whatever text the view currently holds.
            SynchysisTextModel textModel = dataWrapper.getData();
            // 设置通用属性
            textModel.getTextProperty().applyView(textView);

            // 设置文本
            textView.setText(textModel.getText());
            // 设置链接
            if (textModel.getTextProperty().isAutoLink()) {
                // The mask combines only WEB_URLS and PHONE_NUMBERS, so e-mail addresses and map
                // addresses in the text stay plain.
                BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.linkify(
                        Linkify.WEB_URLS | Linkify.PHONE_NUMBERS, textView);
                linkMovementMethod.setOnLinkClickListener(this);
            }
        }

        @Override
        public void unbindData() {
        }

        /**
         * An empty url posts no message; the method still returns true in that case, as it does
         * for every link.
         */
        @Override
        public boolean onClick(TextView textView, String url, BetterLinkMovementMethod.LinkType type) {
            if (!TextUtils.isEmpty(url)) {
                BundlePlatform.postMessage(new SynchysisTextUrlClickMessage(url, type));
            }
            return true;
        }
    }
}
