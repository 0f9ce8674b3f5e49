/*
 * Shows a component's attachments as one TextView of links and opens a preview of the one tapped.
 * bindData builds an HTML string with one formatted entry per attachment, parses it with
 * Html.fromHtml, and lays an AttachmentClickSpan over each resulting URLSpan, pairing the i-th
 * link with the i-th attachment. A click either asks CommonMediaService for an OSS link first,
 * when the attachment has an identifier, or uses the stored URL directly. It then calls
 * FileMediaService.previewFile with the holder as callback, and the holder runs a horizontal
 * progress dialog and keeps the cancel handle the service supplies until close, failure or user
 * cancel.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.bundle.ann.model.ann.Attachment;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisAttachmentModel;
import com.taobao.cun.bundle.foundation.media.CommonMediaService;
import com.taobao.cun.bundle.foundation.media.FileMediaService;
import com.taobao.cun.bundle.foundation.media.callback.PreviewFileResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.wrapper.CancelableWrapper;
import com.taobao.cun.ui.CunProgressDialog;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.List;

@SynchysisAnnotation(synchysisType = "Synchysis_Attachment")
public class SynchysisAttachmentItemProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        // The TextView is built in code with full width and wrap-content height, so its height
        // follows the number of attachment lines.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SynchysisAttachmentItemHolder(context, textView);
    }

    /**
     * A single object serves as view holder, dialog cancel listener and preview callback, so the
     * dialog, the cancel handle and the lazily fetched service all live on the holder and are
     * shared by every link span it creates.
     */
    static class SynchysisAttachmentItemHolder extends BaseViewHolder<SynchysisAttachmentModel> implements DialogInterface.OnCancelListener, PreviewFileResultCallback {
        @NonNull
        private final Context context;
        private final Resources resources;
        private final TextView textView;
        /**
         * Kept after binding because AttachmentClickSpan.updateDrawState reads the link colour
         * from it whenever the text is drawn.
         */
        private SynchysisAttachmentModel attachmentModel;
        private FileMediaService fileMediaService;
        /**
         * The handle for the preview operation in progress. It is set in onCreateProgressDialog
         * and cleared on close, failure or cancel, so cancel() runs at most once for each handle.
         */
        private CancelableWrapper cancelableWrapper;
        private ProgressDialog progressDialog;

        private SynchysisAttachmentItemHolder(@NonNull Context context, @NonNull TextView pTextView) {
            super(pTextView);
            this.context = context;
            resources = context.getResources();
            this.textView = pTextView;
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisAttachmentModel> componentData, IComponentFeature componentFeature) {
            // The model is used without a null check, so every bound wrapper must carry data. A
            // null or empty attachment list hides the whole view instead of showing the label
            // alone.
            attachmentModel = componentData.getData();
            List<Attachment> attachmentList = attachmentModel.getAttachmentList();
            if (attachmentList == null || attachmentList.size() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // Auto-link plus LinkMovementMethod is what makes the spans set below respond to
                // taps.
                textView.setAutoLinkMask(Linkify.ALL);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // The model's text styling is applied before the text is set, on every bind, so a
                // reused view does not keep an earlier component's style.
                attachmentModel.getTextProperty().applyView(textView);

                // The builder starts with a fixed label. Each attachment adds two line breaks and
                // the resource formatter filled with its URL and then its name, so two attachments
                // give label, breaks, entry one, breaks, entry two, and the closing tag.
                StringBuilder builder = new StringBuilder("<html>\u9644\u4ef6\uff1a");
                for (Attachment attachment : attachmentList) {
                    builder.append("<br/><br/>");
                    builder.append(resources.getString(R.string.cun_ann_synchysis_attachment_clickable_formatter, attachment.getUrl(), attachment.getName()));
                }
                builder.append("</html>");
                Spanned spanned = Html.fromHtml(builder.toString());

                if (spanned instanceof SpannableStringBuilder) {
                    SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
                    final URLSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
                    // getSpans returns the links in text order, which is also list order. The loop
                    // relies on each formatted entry yielding exactly one URLSpan, because the
                    // span index is used directly as the attachment index.
                    int size = spans == null ? 0 : spans.length;
                    // Overlay each link with a span that previews the matching attachment
                    for (int i = 0; i < size; i++) {
                        // The click span covers the same range as the URLSpan, and the URLSpan
                        // itself is left in place.
                        spannableStringBuilder.setSpan(new AttachmentClickSpan(attachmentList.get(i)),
                                spannableStringBuilder.getSpanStart(spans[i]),
                                spannableStringBuilder.getSpanEnd(spans[i]),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Text is only set when fromHtml returns a SpannableStringBuilder. With any
                    // other Spanned result the view keeps whatever text it already had.
                    textView.setText(spannableStringBuilder);
                }
            }
        }

        @Override
        public void unbindData() {
        }

        /**
         * The previous dialog is closed before the new handle is stored, because
         * onCloseProgressDialog clears cancelableWrapper and would otherwise wipe the handle just
         * passed in. Any exception while building or showing the dialog is logged and swallowed.
         */
        @Override
        public void onCreateProgressDialog(@NonNull CancelableWrapper pCancelableWrapper) {
            try {
                onCloseProgressDialog();
                this.cancelableWrapper = pCancelableWrapper;
                this.progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(this);
                progressDialog.setIndeterminate(false);
                // The maximum of 100 matches the percentage computed in
                // onUpdateProgress4ProgressDialog.
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            } catch (Exception pE) {
                pE.printStackTrace();
                Logger.e(SynchysisAttachmentItemProvider.class.getSimpleName(), pE.getMessage());
            }
        }

        @Override
        public void onUpdateProgress4ProgressDialog(long progress, long maxProgress) {
            // A maxProgress of zero is skipped to avoid dividing by it. For example, 512 of 2048
            // gives 0.25 × 100, so the dialog shows 25.
            if (maxProgress != 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress((int) (((float) progress / maxProgress) * 100));
                }
            }
        }

        /**
         * The cancel handle is cleared unconditionally. The dialog reference is only dropped when
         * the dialog was showing, and the finally block drops it even if dismiss throws.
         */
        @Override
        public void onCloseProgressDialog() {
            cancelableWrapper = null;
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    progressDialog = null;
                }
            }
        }


        /**
         * Drops the cancel handle so a later dialog cancel does not try to cancel a request that
         * has already failed, then shows the service's message.
         */
        @Override
        public void onFailure(int i, String msg) {
            cancelableWrapper = null;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Called when the user backs out of or taps outside the progress dialog, and forwards that
         * to the running preview operation once.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            if (cancelableWrapper != null) {
                cancelableWrapper.cancel();
                cancelableWrapper = null;
            }
        }


        /**
         * An inner, non-static class, so each span reaches the holder's context, service field and
         * model. Its only state is the attachment it opens.
         */
        class AttachmentClickSpan extends ClickableSpan {
            @NonNull
            private final Attachment attachment;

            private AttachmentClickSpan(@NonNull Attachment attachment) {
                this.attachment = attachment;
            }

            @Override
            public void onClick(View widget) {
                // The service is fetched on the first click and reused by every span of this
                // holder afterwards.
                if (fileMediaService == null) {
                    fileMediaService = BundlePlatform.getService(FileMediaService.class);
                }
                // With a non-blank identifier, a short-lived spinner blocks the screen while an
                // OSS link is generated, and the preview then uses that link. Otherwise the stored
                // URL is previewed straight away. Both paths pass FileIdType.OSS, 0L and the
                // holder as callback.
                if (StringUtil.isNotBlank(attachment.getIdentifier())) {
                    // This spinner is separate from the holder's progressDialog field, and each of
                    // the two callbacks below dismisses it.
                    final CunProgressDialog progressDialog = new CunProgressDialog(widget.getContext());
                    progressDialog.show();
                    BundlePlatform.getService(CommonMediaService.class).generateOssFileLink(attachment.getIdentifier(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            progressDialog.dismiss();
                            fileMediaService.previewFile(context, s, attachment.getName(), attachment.getIdentifier(), FileIdType.OSS, 0L, SynchysisAttachmentItemHolder.this);
                        }

                        @Override
                        public void onFailure(int i, String msg) {
                            progressDialog.dismiss();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    fileMediaService.previewFile(context, attachment.getUrl(), attachment.getName(), attachment.getIdentifier(), FileIdType.OSS, 0L, SynchysisAttachmentItemHolder.this);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links take the model's colour once a model is bound; until then the paint keeps
                // its default colour. The underline is applied either way.
                if (attachmentModel != null) {
                    ds.setColor(attachmentModel.getLinkColor());
                }
                ds.setUnderlineText(true);
            }
        }
    }
}
