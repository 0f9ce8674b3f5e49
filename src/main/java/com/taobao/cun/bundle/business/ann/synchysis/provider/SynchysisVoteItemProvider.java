/*
 * Renders a two-button vote row (up and down) inside a dynamic component list and reports taps on
 * it. The provider is registered for the "Synchysis_Vote" type through its annotation; it inflates
 * the row layout and wraps it in SynchysisVoteItemHolder. bindData stores the list position and
 * the SynchysisVoteModel. It then picks stroke, text and icon colors for each panel from the
 * model's vote state and the global material theme, and builds a fresh normal/pressed background
 * for each panel. onClick reads the same stored model and position, so bindData must run before
 * any tap is handled.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.message.SynchysisVoteClickMessage;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisVoteModel;
import com.taobao.cun.bundle.business.ann.synchysis.property.VoteViewProperty;
import com.taobao.cun.ui.drawable.InverseColorDrawable;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.UIUtil;

@SynchysisAnnotation(synchysisType = "Synchysis_Vote")
public class SynchysisVoteItemProvider implements IComponentHolderProvider {

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params and the list
     * attaches the view itself.
     */
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        View itemView =
            LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_vote, parent, false);

        return new SynchysisVoteItemHolder(context, itemView);
    }

    /**
     * Holds one vote row. Both panels share this holder as their click listener, and onClick tells
     * them apart by view id.
     */
    static class SynchysisVoteItemHolder extends BaseViewHolder<SynchysisVoteModel> implements View.OnClickListener {
        private final Context context;

        private final View voteUpPanel;
        private final View voteDownPanel;
        private final ImageView voteUpImgView;
        private final TextView voteUpNumView;
        private final ImageView voteDownImgView;
        private final TextView voteDownNumView;

        /**
         * Stays -1 until bindData runs; onClick treats a negative position as an unbound holder.
         */
        private int position = -1;
        /**
         * Model from the last bind. onClick reads the vote state from this same object at tap
         * time, so it sees the state as it is then, not a copy taken during bindData.
         */
        private SynchysisVoteModel voteModel;

        private SynchysisVoteItemHolder(@NonNull Context context, @NonNull View itemView) {
            super(itemView);
            this.context = context;
            voteUpPanel = itemView.findViewById(R.id.vote_up_panel);
            voteUpImgView = itemView.findViewById(R.id.vote_up_img);
            voteUpNumView = itemView.findViewById(R.id.vote_up_num);
            voteDownPanel = itemView.findViewById(R.id.vote_down_panel);
            voteDownImgView = itemView.findViewById(R.id.vote_down_img);
            voteDownNumView = itemView.findViewById(R.id.vote_down_num);

            // Both panels go to onClick, which picks up or down by comparing the clicked view's id
            // with vote_up_panel.
            voteUpPanel.setOnClickListener(this);
            voteDownPanel.setOnClickListener(this);
        }

        @Override
        public void bindData(int realPosition, ComponentDataWrapper<SynchysisVoteModel> componentDataWrapper,
                             IComponentFeature iComponentFeature) {
            this.position = realPosition;
            voteModel = componentDataWrapper.getData();
            voteModel.getRootViewProperty().applyView(itemView);
            VoteViewProperty voteViewProperty = voteModel.getVoteViewProperty();
            MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
            // State 1 selects the up (left) panel and state 2 the down (right) panel. The selected
            // side gets the selected stroke and text colors and a tinted icon; the other side
            // keeps the normal colors and the plain icon. Any other value updates no views, so in
            // release builds a recycled row keeps whatever it showed from its previous bind.
            int voteState = voteModel.getVoteState();

            if (voteState == 0) {// 两侧都是非选中状态
                // Every panel gets a newly built drawable on each bind, so no background instance
                // is shared between the two panels or across binds.
                Drawable voteUpDrawable =
                    createVoteViewSelectorBg(voteViewProperty.getNormalStrokeColor(),
                                             voteViewProperty.getBackgroundColor(),
                                             materialThemeColorBean.getPressedColor(), materialThemeColorBean.getRippleColor());
                voteUpNumView.setTextColor(voteViewProperty.getNormalTxtColor());
                updateVoteUI(voteUpPanel, voteUpImgView, voteUpNumView, voteUpDrawable,
                             ContextCompat.getDrawable(context, R.drawable.cun_ann_synchysis_vote_like),
                             voteModel.getVoteUpCnt());

                Drawable voteDownDrawable =
                    createVoteViewSelectorBg(voteViewProperty.getNormalStrokeColor(),
                                             voteViewProperty.getBackgroundColor(),
                                             materialThemeColorBean.getPressedColor(), materialThemeColorBean.getRippleColor());
                voteDownNumView.setTextColor(voteViewProperty.getNormalTxtColor());
                updateVoteUI(voteDownPanel, voteDownImgView, voteDownNumView, voteDownDrawable,
                        ContextCompat.getDrawable(context, R.drawable.cun_ann_synchysis_vote_dislike),
                        voteModel.getVoteDownCnt());
            } else if (voteState == 1) {// 左侧选中状态
                Drawable voteUpDrawable =
                    createVoteViewSelectorBg(voteViewProperty.getSelectedStrokeColor(),
                                             voteViewProperty.getBackgroundColor(),
                                             materialThemeColorBean.getPressedColor(), materialThemeColorBean.getRippleColor());
                voteUpNumView.setTextColor(voteViewProperty.getSelectedTxtColor());
                updateVoteUI(voteUpPanel, voteUpImgView, voteUpNumView, voteUpDrawable,
                             tintImgDrawable(R.drawable.cun_ann_synchysis_vote_like,
                                             voteViewProperty.getSelectedVoteImgColor()),
                             voteModel.getVoteUpCnt());

                Drawable voteDownDrawable =
                    createVoteViewSelectorBg(voteViewProperty.getNormalStrokeColor(),
                                             voteViewProperty.getBackgroundColor(),
                                             materialThemeColorBean.getPressedColor(), materialThemeColorBean.getRippleColor());
                voteDownNumView.setTextColor(voteViewProperty.getNormalTxtColor());
                updateVoteUI(voteDownPanel, voteDownImgView, voteDownNumView, voteDownDrawable,
                             ContextCompat.getDrawable(context, R.drawable.cun_ann_synchysis_vote_dislike),
                             voteModel.getVoteDownCnt());
            } else if (voteState == 2) {// 右侧选中状态
                Drawable voteUpDrawable =
                        createVoteViewSelectorBg(voteViewProperty.getNormalStrokeColor(),
                                voteViewProperty.getBackgroundColor(),
                                materialThemeColorBean.getPressedColor(), materialThemeColorBean.getRippleColor());
                voteUpNumView.setTextColor(voteViewProperty.getNormalTxtColor());
                updateVoteUI(voteUpPanel, voteUpImgView, voteUpNumView, voteUpDrawable,
                            ContextCompat.getDrawable(context, R.drawable.cun_ann_synchysis_vote_like),
                            voteModel.getVoteUpCnt());

                Drawable voteDownDrawable =
                        createVoteViewSelectorBg(voteViewProperty.getSelectedStrokeColor(),
                                voteViewProperty.getBackgroundColor(),
                                materialThemeColorBean.getPressedColor(), materialThemeColorBean.getRippleColor());
                voteDownNumView.setTextColor(voteViewProperty.getSelectedTxtColor());
                updateVoteUI(voteDownPanel, voteDownImgView, voteDownNumView, voteDownDrawable,
                        tintImgDrawable(R.drawable.cun_ann_synchysis_vote_dislike, voteViewProperty.getSelectedVoteImgColor()),
                        voteModel.getVoteDownCnt());
            } else if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the voteState isn't illegal!");
            }
        }

        @Override
        public void unbindData() {
        }

        /**
         * Used for both panels: the first parameter is whichever panel is being updated. A count
         * of 0 or less shows empty text instead of a number; for example 12 shows "12" and 0 shows
         * nothing.
         */
        private void updateVoteUI(View voteUpPanel, ImageView voteImgView, TextView voteNumView,
                                  @NonNull Drawable voteViewDrawable, @NonNull Drawable voteImgDrawable, int voteNum) {
            DrawableUtils.setBackgroundDrawable(voteUpPanel, voteViewDrawable);
            voteImgView.setImageDrawable(voteImgDrawable);
            voteNumView.setText(voteNum > 0 ? String.valueOf(voteNum) : "");
        }

        /**
         * Loads the icon and wraps it in InverseColorDrawable with the given tint. It is used only
         * for the selected side; unselected sides use the plain drawable.
         */
        private Drawable tintImgDrawable(@DrawableRes int drawableId, @ColorInt int tintColor) {
            Drawable imgDrawable = ContextCompat.getDrawable(context, drawableId);
            return new InverseColorDrawable(imgDrawable, tintColor);
        }

        /**
         * The normal layer uses the plain background color. The pressed layer alpha-composites
         * pressedColor over that background with ColorUtils.compositeColors, so a translucent
         * theme pressed color blends with the panel's own color instead of replacing it. Both
         * layers keep the same stroke, so the outline does not change on press. The two layers and
         * the ripple color are then handed to DrawableUtils.getSelectorDrawable.
         */
        private Drawable createVoteViewSelectorBg(@ColorInt int strokeColor, @ColorInt int voteViewBgColor,
            @ColorInt int pressedColor, @ColorInt int rippleColor) {
            return DrawableUtils.getSelectorDrawable(
                createVoteViewBg(strokeColor, voteViewBgColor),
                createVoteViewBg( strokeColor,
                    ColorUtils.compositeColors(pressedColor, voteViewBgColor)),
                rippleColor);
        }

        private Drawable createVoteViewBg(@ColorInt int strokeColor, @ColorInt int bgColor) {
            GradientDrawable tagDrawable = new GradientDrawable();
            tagDrawable.setColor(bgColor);
            tagDrawable.setStroke(UIUtil.dipToPx(context, 1), strokeColor);
            // The stroke is 1 dip wide, and the corner radius is 1000 * 0.15f = 150 dip, converted
            // to pixels for this context.
            tagDrawable.setCornerRadius(UIUtil.dipToPx(context, 1000 * 0.15f));
            return tagDrawable;
        }

        @Override
        public void onClick(View v) {
            // A tap before the first bind (model null or position -1) throws only in debug builds
            // and is otherwise ignored.
            if (voteModel != null && position >= 0) {
                // 只有待投票才发送投票消息，已投票时只提示
                if (voteModel.getVoteState() == 1) {
                    Toast.makeText(context, R.string.cun_ann_synchysis_voted_up_tip, Toast.LENGTH_SHORT).show();
                } else if (voteModel.getVoteState() == 2) {
                    Toast.makeText(context, R.string.cun_ann_synchysis_voted_down_tip, Toast.LENGTH_SHORT).show();
                } else {
                    // Reached for state 0 and for any unexpected state. The action is "VOTE_UP"
                    // for the up panel and "VOTE_DOWN" for any other clicked view. The row's look
                    // is not changed here; it changes only when the item is bound again with a new
                    // state.
                    BundlePlatform.postMessage(new SynchysisVoteClickMessage(position, v.getId() == R.id.vote_up_panel ? "VOTE_UP" : "VOTE_DOWN"));
                }
            } else if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the vote model shouldn't be null");
            }
        }
    }
}
