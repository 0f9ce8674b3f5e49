/*
 * Renders one comment row from an inflated layout. The holder finds the avatar, commentator, time,
 * reply and comment views once. Each bind applies the model's per-view style properties, starts an
 * avatar load through PhotoMediaService, and fills in the texts. The holder is also the load
 * listener, wrapping both the placeholder and loaded bitmaps in a CircleDrawable. Tapping the
 * reply action posts a SynchysisCommentReplyMessage built from the position and model stored by
 * the latest bind.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.drawable.CircleDrawable;
import com.taobao.cun.bundle.business.ann.message.SynchysisCommentReplyMessage;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisCommentModel;
import com.taobao.cun.bundle.business.ann.utils.MessageUtils;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

@SynchysisAnnotation(synchysisType = "Synchysis_Comment")
public class SynchysisCommentItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row layout params suited to the
        // parent without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_comment, parent, false);
        return new SynchysisCommentItemHolder(context, view);
    }

    static class SynchysisCommentItemHolder extends BaseViewHolder<SynchysisCommentModel> implements View.OnClickListener, LoadPhotoDisplayListener {

        /**
         * The service is looked up once for each holder, when the holder is constructed, and
         * reused for every bind.
         */
        private final PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
        private final ImageView avatarImgView;
        private final TextView commentatorTxtView;
        private final TextView commentTimeTxtView;
        private final TextView replyActionBtnView;

        private final TextView commentTxtView;
        private final View rootView;
        private final Context context;
        private SynchysisCommentModel commentModel;
        /**
         * Recorded on every bind for the reply message. It stays 0 until the first bind.
         */
        private int position;

        private SynchysisCommentItemHolder(@NonNull Context pContext, View itemView) {
            super(itemView);
            this.context = pContext;
            this.rootView = itemView;
            this.avatarImgView = (ImageView) itemView.findViewById(R.id.avatar);
            this.commentatorTxtView = (TextView) itemView.findViewById(R.id.commentator);
            this.commentTimeTxtView = (TextView) itemView.findViewById(R.id.comment_time);
            this.replyActionBtnView = (TextView) itemView.findViewById(R.id.reply_action);
            this.commentTxtView = (TextView) itemView.findViewById(R.id.comment);

            // Only the reply button gets the listener, and it is registered once here rather than
            // on each bind.
            replyActionBtnView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisCommentModel> componentData, IComponentFeature componentFeature) {
            // Position and model are overwritten on each bind, so a later reply tap reports the
            // row the view currently shows.
            this.position = position;
            commentModel = componentData.getData();
            // Every style property is applied before any content is set, so a reused row is
            // restyled in full for the new model.
            commentModel.getRootViewProperty().applyView(rootView);
            commentModel.getAvatarProperty().applyView(avatarImgView);
            commentModel.getCommentatorProperty().applyView(commentatorTxtView);
            commentModel.getCommentTimeProperty().applyView(commentTimeTxtView);
            commentModel.getReplyActionProperty().applyView(replyActionBtnView);
            commentModel.getCommentProperty().applyView(commentTxtView);

            // The holder passes itself as listener, so the placeholder, failure and bitmap results
            // arrive in the callbacks below.
            photoMediaService.loadPhoto(commentModel.getAvatarPhotoId(), avatarImgView, this);

            commentatorTxtView.setText(commentModel.getCommentator());
            commentTimeTxtView.setText(commentModel.getCommentTime());
            commentTxtView.setText(commentModel.getComment());
        }

        @Override
        public void unbindData() {
        }

        @Override
        public void onClick(View v) {
            // Before the first bind commentModel is null, so a tap does nothing. The id check
            // keeps any other view sharing this listener from posting a reply.
            if (position >= 0) {
                if (commentModel != null) {
                    if (v.getId() == R.id.reply_action) {
                        // The comment id fills both id arguments, followed by the commentator
                        // name.
                        MessageUtils.postMessage(new SynchysisCommentReplyMessage(position, commentModel.getCommentId(), commentModel.getCommentId(), commentModel.getCommentator()));
                    }
                }
            }
        }

        @Override
        public void onLoadPlaceholder(@NonNull View targetView) {
            // Only an ImageView gets the circular default avatar; any other target view is left
            // unchanged.
            if (targetView instanceof ImageView) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.cun_ann_avatar);
                CircleDrawable circleDrawable = new CircleDrawable(drawable);
                ((ImageView) targetView).setImageDrawable(circleDrawable);
            }
        }

        @Override
        public void onLoadFail(@NonNull View targetView) {
            // A failed load falls back to the same circular default avatar as the placeholder.
            onLoadPlaceholder(targetView);
        }

        /**
         * The View overload does nothing; only the ImageView overload below draws the loaded
         * bitmap.
         */
        @Override
        public void onLoadBitmap(@NonNull Bitmap loaderBitmap, @NonNull View targetView) {
        }

        @Override
        public void onLoadBitmap(@NonNull Bitmap loaderBitmap, @NonNull ImageView imageView) {
            // Wrapping the bitmap with the context's Resources gives the BitmapDrawable the
            // display density before CircleDrawable draws it.
            CircleDrawable circleDrawable = new CircleDrawable(new BitmapDrawable(context.getResources(), loaderBitmap));
            imageView.setImageDrawable(circleDrawable);
        }
    }
}
