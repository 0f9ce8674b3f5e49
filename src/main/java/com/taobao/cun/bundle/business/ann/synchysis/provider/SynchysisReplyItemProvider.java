/*
 * Renders a reply under a comment as a single TextView and lets the current user act on replies
 * that carry their own employee id. getViewHolder inflates the row and wraps it in
 * SynchysisReplyItemHolder, which fetches AccountBucService from BundlePlatform when it is
 * created. bindData stores the position and model and builds the "commentator@replier：content"
 * text with the name part coloured. It makes the view clickable only when the replier's employee
 * id matches the signed-in account's. A click then posts SynchysisCommentReplyMessage through
 * MessageUtils.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.message.SynchysisCommentReplyMessage;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisReplyModel;
import com.taobao.cun.bundle.business.ann.utils.MessageUtils;
import com.taobao.cun.bundle.foundation.account.AccountBucService;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

import java.util.Locale;

/**
 * 【回复】条目viewHolder提供者
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Reply")
public class SynchysisReplyItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_reply, parent, false);
        return new SynchysisReplyItemHolder(rootView);
    }

    static class SynchysisReplyItemHolder extends BaseViewHolder<SynchysisReplyModel> implements View.OnClickListener {

        private final View rootView;
        /**
         * Looked up once per holder at construction; its getBucEmpId value is compared on every
         * bind.
         */
        private final AccountBucService accountBucService = BundlePlatform.getService(AccountBucService.class);
        private final TextView replyTxtView;
        private int position;
        private SynchysisReplyModel replyModel;

        private SynchysisReplyItemHolder(View root) {
            super(root);
            rootView = root;
            replyTxtView = (TextView) root.findViewById(R.id.reply_view);
            // Registering the listener makes the view clickable, but bindData then overrides that
            // with setClickable for each row.
            replyTxtView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisReplyModel> dataWrapper,
                             IComponentFeature feature) {
            this.position = position;
            this.replyModel = dataWrapper.getData();
            replyModel.getRootViewProperty().applyView(rootView);
            replyModel.getReplyViewProperty().applyView(replyTxtView);

            // Example: commentator "Li", replier "Wang" and content "ok" give builder "Li@Wang"
            // and the text "Li@Wang：ok". The span runs from 0 to 7, so only "Li@Wang" takes the
            // accent colour, while the full-width colon and the content keep the view's own
            // colour.
            String builder = String.format(Locale.getDefault(), "%s@%s", replyModel.getCommentator(), replyModel
                    .getReplier());
            SpannableString spannableString = new SpannableString(builder + "：" + replyModel.getReplyContent());
            ForegroundColorSpan accentSpan = new ForegroundColorSpan(replyModel.getAccentColor());
            spannableString.setSpan(accentSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            replyTxtView.setText(spannableString);
            // An empty replierEmpId makes the row non-clickable without reading the account
            // service; otherwise the model's id must equal the account's id exactly.
            if (TextUtils.isEmpty(replyModel.getReplierEmpId()) || !replyModel.getReplierEmpId().equals(accountBucService
                    .getBucEmpId())) {
                // 回复者不是当前用户，不允许点击回复
                replyTxtView.setClickable(false);
            } else {
                replyTxtView.setClickable(true);
            }
        }

        @Override
        public void unbindData() {
        }

        @Override
        public void onClick(View v) {
            // A click with no bound model or a negative position throws in debug builds, with the
            // position in the message, and is dropped in release builds.
            if (position < 0 || replyModel == null) {
                if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException(String.format(Locale.getDefault(), "the position is illegal or " +
                            "replyModel is null, the position is %d", position));
                }
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.reply_view) {
                // The message carries the row position, the root comment id, the comment id and
                // the commentator name taken from the bound model.
                MessageUtils.postMessage(new SynchysisCommentReplyMessage(position, replyModel.getRootCommentId(), replyModel
                        .getCommentId(), replyModel.getCommentator()));
            }
        }
    }
}
