/*
 * A popup window that drops below an anchor view, lists announcement categories from the presenter
 * after a leading all entry, and reports the user's choice to a listener. Showing it adds a scrim
 * view to a container the caller passes in and fades that scrim in. Any dismissal unregisters from
 * the presenter, tells the listener the window is going away, and fades the scrim out. Only when
 * that fade ends is the scrim removed and the selection result reported. The listener is cleared
 * after each dismissal, so it has to be set again before every show.
 */
package com.taobao.cun.bundle.business.ann.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.cun.bundle.ann.AnnCategoryModel;
import com.taobao.cun.bundle.ann.AnnMessageListItem;
import com.taobao.cun.bundle.business.ann.AnnUtils;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.presenter.AnnMessageListPresenter;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.ui.recycleview.adapter.BaseRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.itemdecoration.LinearMarginDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:SwitchAnnTypePopupWindow
 */
public class SwitchAnnTypePopupWindow extends PopupWindow implements IAnnMessageListView {

    /**
     * A single instance handles retry clicks, item clicks, dismissal and the end of the scrim
     * animation, so all of them read and write the same outer fields.
     */
    private final CommonCallback mCommonListener = new CommonCallback();

    /** 控件与其它资源 */
    private View mRootView;
    /**
     * Set by showAtBelowAnchor and kept only until the disappear animation ends, when it is set
     * back to null.
     */
    private ViewGroup mScrimShadeGroup;

    /** 控件与其它资源 */
    private final View mScrimShadeView; // 遮罩
    private final FrameLayout mLoadingPanel;
    private final Button mRetryBtn;
    private final LinearLayout mProgressPanel;
    private final RecyclerView mAnnTypeListView;   // 类别选择
    private final AnnTypeListViewAdapter mAnnTypeListViewAdatper;

    /** 动画效果*/
    private final Animation mAppearAnim;
    private final Animation mDisappearAnim;

    /** 最大高度 */
    private final int mMaxHeight;

    /** 消息类别数据 */
    private final List<AnnCategoryModel> mAnnTypeList = new ArrayList<AnnCategoryModel>();
    /** 选择监听器 */
    private OnAnnTypeSwitchListener mSwitchListener;
    /** 当前选择的分类 */
    @Nullable private AnnCategoryModel oldSelectedModel = null;
    /**
     * Set on an item click and reset to null on each show, so null at dismissal means no item was
     * tapped.
     */
    private AnnCategoryModel newSelectedModel = null;
    /** 数据加载器 */
    private final AnnMessageListPresenter mAnnPresenter;

    public SwitchAnnTypePopupWindow(@NonNull Context context, @NonNull AnnMessageListPresenter presenter) {
        super(context);
        mAnnPresenter = presenter;
        // Registers this window with the presenter; onDismiss removes it again.
        mAnnPresenter.addAnnMessageListView(this);

        final Resources resource = context.getResources();
        mAppearAnim = AnimationUtils.loadAnimation(context, R.anim.appear_short);
        mDisappearAnim = AnimationUtils.loadAnimation(context, R.anim.disappear_short);
        mMaxHeight = resource.getDimensionPixelSize(R.dimen.annlist_switchanntype_popup_height);

        // 插入内容
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Acts only as a parent so that inflate can read the layouts' layout params; attachToRoot
        // is false, so nothing is added to it.
        final FrameLayout dummyView = new FrameLayout(context);
        mScrimShadeView = inflater.inflate(R.layout.common_scrim_shade_bg, dummyView, false);
        mRootView = inflater.inflate(R.layout.popup_annlist_switchanntype, dummyView, false);

        mLoadingPanel = (FrameLayout) AnnUtils.findView(mRootView, R.id.loading_panel);
        mProgressPanel = (LinearLayout) AnnUtils.findView(mRootView, R.id.progress_panel);
        mRetryBtn = (Button) AnnUtils.findView(mRootView, R.id.retry_btn);

        mAnnTypeListView = (RecyclerView) AnnUtils.findView(mRootView, R.id.anntype_list);

        mRetryBtn.setOnClickListener(mCommonListener);
        mAnnTypeListView.setLayoutManager(new LinearLayoutManager(context));
        mAnnTypeListView.addItemDecoration(new LinearMarginDividerItemDecoration((Rect) null, ContextCompat.getDrawable(context, R.drawable.popup_switchanntype_divider)));
        mAnnTypeListViewAdatper = new AnnTypeListViewAdapter(context);
        mAnnTypeListViewAdatper.setOnItemClickListener(mCommonListener);
        mAnnTypeListView.setAdapter(mAnnTypeListViewAdatper);

        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The non-null background, together with focusable and outside-touchable, lets a tap
        // outside or the back key dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(mCommonListener);
    }

    /**
     * 显示弹框
     * 
     * @param scrimShadeParent 遮罩View所属容器
     * @param anchor 锚点View
     * @param selectedType 当前选中分类
     */
    public void showAtBelowAnchor(@NonNull ViewGroup scrimShadeParent, @NonNull View anchor, @Nullable AnnCategoryModel selectedType) {
        mScrimShadeGroup = scrimShadeParent;

        // The popup is shown first, and then the selection state from any earlier showing is
        // replaced.
        super.showAsDropDown(anchor);
        oldSelectedModel = selectedType;
        newSelectedModel = null;

        // The scrim fills the caller's container and shades the content behind the popup;
        // onAnimationEnd removes it.
        mScrimShadeGroup.addView(mScrimShadeView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrimShadeView.setVisibility(View.VISIBLE);
        // Cancels a disappear animation that may still be running before the appear animation
        // starts.
        mScrimShadeView.clearAnimation();
        mScrimShadeView.startAnimation(mAppearAnim);

        loadAnnCategory();
    }

    /**
     * 加载公告分类
     */
    private void loadAnnCategory() {
        mAnnTypeList.clear();
        // The all entry is always at index 0, and presenter categories follow from index 1. For
        // example, three categories give four rows.
        mAnnTypeList.add(new AnnCategoryModel("#ALL", "全部"));
        List<AnnCategoryModel> allList = mAnnPresenter.getCategory();
        // When the presenter returns null or an empty list, only the all entry is shown.
        if (allList != null && allList.size() > 0) {
            mAnnTypeList.addAll(allList);
        }

        mAnnTypeListView.setVisibility(View.VISIBLE);
        // The categories are read directly from the presenter, so the list is shown at once and
        // the loading panel is hidden.
        mLoadingPanel.setVisibility(View.GONE);
        mAnnTypeListViewAdatper.notifyDataSetChanged();

        // The list's content height is known only after the next layout pass, so sizing is
        // deferred to a layout listener.
        listenDataSetChangedAndSetNewHeight();
    }

    /** 设置分类选择监听器 */
    public final void setOnAnnTypeSwitchListener(OnAnnTypeSwitchListener switchListener) {
        mSwitchListener = switchListener;
    }

    /** 调整容器高度 */
    private void listenDataSetChangedAndSetNewHeight() {
        // add Layout Change Listener
        // get view max height and set to layoutparams
        mAnnTypeListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on its first call so it runs once per load; every show registers a new
                // listener.
                mAnnTypeListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutparams = mRootView.getLayoutParams();
                // computeVerticalScrollRange gives the full content height. With 300px of content
                // and a 400px maximum, the height is 300. With 600px of content it is capped at
                // 400 and the list scrolls.
                if (mMaxHeight > mAnnTypeListView.computeVerticalScrollRange()) {
                    layoutparams.height = mAnnTypeListView.computeVerticalScrollRange();
                } else {
                    layoutparams.height = mMaxHeight;
                }
                mRootView.setLayoutParams(layoutparams);
            }
        });
    }

    /**
     * Message-list results from the presenter are ignored by this window.
     */
    @Override
    public void loadAnnMessageSuccess(boolean isLoadMore, List<AnnMessageListItem> messageList, int messageCount) {
    }

    @Override
    public void loadAnnMessageFailure(ResponseMessage errorMessage) {
    }

    /** 回调监听 */
    class CommonCallback implements View.OnClickListener, Animation.AnimationListener, PopupWindow.OnDismissListener,
    BaseRecycleViewAdapter.OnItemClickListener<AnnTypeListViewAdapter.ViewHolder> {

        private CommonCallback() {
        }

        @Override
        public void onClick(View view) {
            // 重新加载点击
            if (view.getId() == R.id.retry_btn) {
                // Swaps the retry button for the progress panel.
                mRetryBtn.setVisibility(View.INVISIBLE);
                mProgressPanel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClick(RecyclerView parent, View view, AnnTypeListViewAdapter.ViewHolder holder, int index) {
            // The click index is an adapter position, and it matches mAnnTypeList because the
            // adapter reads that same list. dismiss() then leads to onDismiss.
            newSelectedModel = mAnnTypeList.get(index);
            dismiss();
        }

        @Override
        public boolean onItemLongClick(RecyclerView parent, View view, AnnTypeListViewAdapter.ViewHolder holder,
                int position) {
            return false;
        }

        /** OnDismissListener */
        @Override
        public void onDismiss() {
            // Runs for every dismissal, whether from an item click, an outside touch or the back
            // key.
            mAnnPresenter.removeAnnMessageListView(SwitchAnnTypePopupWindow.this);
            mDisappearAnim.setAnimationListener(this);
            mScrimShadeView.startAnimation(mDisappearAnim);

            if (mSwitchListener != null) {
                // This call comes before the scrim fade ends, so it always precedes the selected
                // or nothing-selected callback.
                mSwitchListener.onAnnSwitchWindowDismiss(SwitchAnnTypePopupWindow.this);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removing the scrim here, rather than in onDismiss, lets the disappear animation play
            // in full before the view leaves its container.
            mScrimShadeView.setVisibility(View.INVISIBLE);
            if (mScrimShadeGroup != null) {
                mScrimShadeGroup.removeView(mScrimShadeView);
            }
            mScrimShadeGroup = null;

            if (mSwitchListener != null) {
                // Picking the category that was already selected reports nothing selected. For
                // example, a window shown with null records the all entry as the old selection
                // when row 0 binds, so tapping all again gives onAnnNothingSelected.
                if (newSelectedModel == null || newSelectedModel.equals(oldSelectedModel)) {
                    mSwitchListener.onAnnNothingSelected(SwitchAnnTypePopupWindow.this);
                } else {
                    mSwitchListener.onAnnItemSelected(SwitchAnnTypePopupWindow.this, newSelectedModel, oldSelectedModel);
                }
            }
            // Cleared so that each showing yields exactly one result callback.
            mSwitchListener = null;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** 分类选择适配器 */
    class AnnTypeListViewAdapter extends BaseRecycleViewAdapter<AnnTypeListViewAdapter.ViewHolder> {

        private AnnTypeListViewAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolderWithContent(ViewHolder holder, int position) {
            // 默认选择全部
            if (oldSelectedModel == null && position == 0) {
                oldSelectedModel = mAnnTypeList.get(position);
            }

            // The current selection gets the orange background and every other row the white one.
            // Both cases are set because recycled rows keep their previous background.
            if (mAnnTypeList.get(position).equals(oldSelectedModel)) {
                holder.itemView.setBackgroundResource(R.drawable.ann_work_list_orange_bg);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.ann_work_list_white_bg);
            }

            // The row label is the model's toString.
            holder.txtView.setText(mAnnTypeList.get(position).toString());
        }

        @Override
        public int getItemCount() {
            // The count includes the all entry, so it is never less than one after a load.
            return mAnnTypeList.size();
        }

        /** 分类选择列表项试图持有者 */
        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView txtView;

            public ViewHolder(View itemView) {
                super(itemView);
                txtView = (TextView) AnnUtils.findView(itemView, android.R.id.text1);
            }
        }
    }

    /** 分类选择回调函数定义 */
    public interface OnAnnTypeSwitchListener {
        /** 选中项目 */
        void onAnnItemSelected(@NonNull SwitchAnnTypePopupWindow window, @NonNull AnnCategoryModel newType,
                @Nullable AnnCategoryModel oldType);

        /** 未变化 */
        void onAnnNothingSelected(@NonNull SwitchAnnTypePopupWindow window);

        /** 分类选择结束，隐去 */
        void onAnnSwitchWindowDismiss(@NonNull SwitchAnnTypePopupWindow window);
    }
}
