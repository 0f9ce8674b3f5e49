/*
 * Shows the images of one media-store folder in a four-column grid and lets the user pick several
 * of them, up to a maximum passed through getIntent. onCreateImpl reads the folder bean and the
 * maximum from the intent extras and sizes each cell, and onFindViews finds the views;
 * onBindContent relies on both when it loads the folder's images and wraps each image in an item
 * bean. Every item bean and the click handler share one MultiSelectPhotoFolderDetailsModel, which
 * holds the selection and the quota. The toolbar button returns the selected list as an OK result,
 * while back or home returns a cancelled result.
 */
package com.taobao.cun.bundle.foundation.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoBean;
import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoFolderBean;
import com.taobao.cun.bundle.foundation.media.ui.adapter.EmptyItemBean;
import com.taobao.cun.bundle.foundation.media.ui.adapter.FolderDetailsViewHolderCreator;
import com.taobao.cun.bundle.foundation.media.ui.adapter.MultiSelectPhotoFolderDetailAdapter;
import com.taobao.cun.bundle.foundation.media.ui.adapter.NormalFolderDetailsItemBean;
import com.taobao.cun.bundle.foundation.media.ui.model.MultiSelectPhotoFolderDetailsModel;
import com.taobao.cun.bundle.foundation.media.utils.MediaStoreImagesUtils;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.BaseToolbarFragmentActivity;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.materialtheme.compat.RectCompat;
import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.ui.wheelview.ScreenInfo;
import com.taobao.cun.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

@DenyStatusBar
public class MultiSelectPhotoFolderDetailsActivity extends BaseToolbarFragmentActivity {
    /**
     * Private keys used only by getIntent to write the launch extras and by onCreateImpl to read
     * them back.
     */
    private static final String EXTRA_IMAGE_FOLDER_BEAN = "extra_image_folder_bean";
    private static final String EXTRA_MAX_SELECTED_COUNT = "extra_max_selected_count";

    /**
     * Key of the result extra, which holds the selected images as a parcelable ArrayList.
     */
    public static final String EXTRA_MULTISELECTIMAGE = "extra_multiselectimage";

    private TextView mSendButton;

    private RecyclerView mFolderDetailGrid;
    /**
     * Indices here match the first entries of mFolderDetailGridItemBeens, so a grid position below
     * this list's size can index it directly.
     */
    private final List<SystemMediaPhotoBean> mFolderDetailGridDataSet = new ArrayList<>();

    /**
     * Adapter items: one per image, followed by four empty padding items when there is a bottom
     * inset.
     */
    private final List<IItemBean> mFolderDetailGridItemBeens = new ArrayList<>();
    private MultiSelectPhotoFolderDetailAdapter mFolderDetailGridAdapter;
    private final FolderDetailGridOnItemClickListener mFolderDetailGridClickListener = new FolderDetailGridOnItemClickListener();

    private final MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();

    private int mMaxSelectedCount;
    private SystemMediaPhotoFolderBean mFolderBean;
    private MultiSelectPhotoFolderDetailsModel mFolderDetailModel;

    /**
     * Cell edge in pixels; stays -1 until onCreateImpl computes it.
     */
    private int IMAGE_VIEW_SIZE = -1;

    /**
     * Set by applyMaterialTheme; its top moves the toolbar down and its bottom sizes the padding
     * items.
     */
    private RectCompat mInsetsRect;

    /**
     * Callers start this activity for a result and read the selected images from
     * EXTRA_MULTISELECTIMAGE.
     */
    public static Intent getIntent(Context context, int maxSelectedCount , SystemMediaPhotoFolderBean imageFolderBean){
        Intent intent = new Intent(context, MultiSelectPhotoFolderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_SELECTED_COUNT, maxSelectedCount);
        bundle.putParcelable(EXTRA_IMAGE_FOLDER_BEAN, imageFolderBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the extra is missing.
        mMaxSelectedCount = bundle.getInt(EXTRA_MAX_SELECTED_COUNT);
        mFolderBean = bundle.getParcelable(EXTRA_IMAGE_FOLDER_BEAN);
        // No images can be loaded without a folder, so creation fails with an exception instead of
        // showing an empty grid.
        if (mFolderBean == null) {
            throw new IllegalArgumentException("the image folder bean must be set!");
        }
        // A quarter of the screen width minus 4 dp; for example, a 1080 px wide screen where 4 dp
        // is 12 px gives 1080 / 4 - 12 = 258 px.
        IMAGE_VIEW_SIZE = new ScreenInfo(this).getWidth() / 4 - UIUtil.dipToPx(this, 4f);
    }

    @Override
    public void onSetContentView() {
        setContentView(R.layout.cun_media_activity_multiselect_folderdetail);
    }

    @Override
    @NonNull
    public Toolbar onGetToolbar() {
        return (Toolbar) findView(R.id.toolbar);
    }

    @Override
    public void onFindViews() {
        mSendButton = (TextView) findView(R.id.toolbar_rightbtn);
        mFolderDetailGrid = (RecyclerView) findView(R.id.folderdetail_grid);
        // The four columns match the width divided by four above and the four padding items, so
        // the padding fills exactly one row.
        mFolderDetailGrid.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    public void onBindContent() {
        setToolbarAsUpEnable(true);
        mToolbar.setTitle(mFolderBean.getFolderName());
        applyMaterialTheme(materialThemeColorBean);
        // Starts disabled because nothing is selected yet; updateSendBtn enables it once the
        // selection is non-empty.
        mSendButton.setEnabled(false);
        mSendButton.setOnClickListener(mBaseCommonListener);

        // Clearing both lists keeps a repeated bind from adding duplicate items.
        mFolderDetailGridDataSet.clear();
        mFolderDetailGridItemBeens.clear();
        //init recycle view list
        MediaStoreImagesUtils.getMediaImagesByImageFolderID(mFolderDetailGridDataSet, mFolderBean.getFolderId(), this, null);
        // Only one model is created, and it is shared by every item bean, so the cells and the
        // click handler see the same selection.
        mFolderDetailModel = new MultiSelectPhotoFolderDetailsModel(mMaxSelectedCount);
        for (SystemMediaPhotoBean mediaItem : mFolderDetailGridDataSet) {
            mFolderDetailGridItemBeens.add(new NormalFolderDetailsItemBean(mediaItem, mFolderDetailModel));
        }
        // Adds one full row of empty items as tall as the bottom inset, so the last photos can
        // scroll clear of that area; this is skipped for an empty folder or when there is no
        // inset.
        if (mFolderDetailGridItemBeens.size() > 0 && mInsetsRect.bottom > 0) {
            for (int i = 0; i < 4; i++) {
                mFolderDetailGridItemBeens.add(new EmptyItemBean(mInsetsRect.bottom));
            }
        }
        mFolderDetailGridAdapter = new MultiSelectPhotoFolderDetailAdapter(this, mFolderDetailGridItemBeens, new FolderDetailsViewHolderCreator(IMAGE_VIEW_SIZE));
        mFolderDetailGridAdapter.setOnItemClickListener(mFolderDetailGridClickListener);
        mFolderDetailGrid.setAdapter(mFolderDetailGridAdapter);
    }

    @Override
    public void applyMaterialTheme(@NonNull MaterialThemeColorBean themeColorBean) {
        ImmerseConfiguration.Builder builder = new ImmerseConfiguration.Builder();
        builder.setStatusBarModeInKK(2)
               .setNavigationBarModeInKK(2)
               .setFullScreenInKK(true)
               .setAdjustResizeInKK(false);

        builder.setStatusBarModeInL(3)
               .setNavigationBarModeInL(2)
               .setFullScreenInL(true)
               .setAdjustResizeInL(false);

        ImmerseHelper helper = new ImmerseHelper(this, builder.build());
        helper.setStatusColor(themeColorBean.getStatusBarColor());

        // The insets are read here because onBindContent uses mInsetsRect right after calling this
        // method.
        mInsetsRect = helper.getInsetsPadding();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
        // The layout is full screen, so the toolbar is pushed below the top inset to keep it clear
        // of the status bar.
        layoutParams.topMargin = mInsetsRect.top;
        mToolbar.setLayoutParams(layoutParams);

        setToolbarBackgroundColor(themeColorBean.getToolbarColor());
        setToolbarTitleColor(themeColorBean.getToolbarTitleTextColor(), themeColorBean.getToolbarSubTitleTextColor());
        setToolbarIconColor(themeColorBean.getToolbarNavigationIconColor(), themeColorBean.getToolbarRightIconColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the grid when the activity is destroyed.
        mFolderDetailGrid.setAdapter(null);
    }

    @Override
    public boolean onBackKeyDown() {
        // A cancelled result carries no intent, so the caller receives no selection.
        setResult(Activity.RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public boolean onHomeKeyDown() {
        return onBackKeyDown();
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.toolbar_rightbtn) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRA_MULTISELECTIMAGE, mFolderDetailModel.getSelectedImageBeanList());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * grid view click callback
     */
    class FolderDetailGridOnItemClickListener implements BaseMultiTypeRecycleViewAdapter.OnItemClickListener {

        private FolderDetailGridOnItemClickListener() {}

        @Override
        public void onItemClick(RecyclerView parent, View view, RecyclerView.ViewHolder holder, int position) {
            // Positions at or beyond the image count belong to padding items and are ignored; for
            // example, with 10 images, positions 10 to 13 do nothing.
            if (position < mFolderDetailGridDataSet.size()) {
                onRecycleViewItemClick(position);
            }
        }

        @Override
        public boolean onItemLongClick(RecyclerView parent, View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    }

    private void onRecycleViewItemClick(int position) {
        SystemMediaPhotoBean imageBean = mFolderDetailGridDataSet.get(position);
        // A toast is shown only when an unselected image is clicked and checkRemainderQuota
        // returns false, so deselecting an image is never blocked by the quota.
        if (!mFolderDetailModel.isMediaImageSelected(imageBean) && !mFolderDetailModel.checkRemainderQuota()) {
            Toast.makeText(this, getString(R.string.cun_media_string_multiselect_imagefolderdetail_toomany, mFolderDetailModel.getRequireCount()), Toast.LENGTH_SHORT).show();
        } else {
            // The cell is redrawn and the button updated only when the model reports that the
            // toggle changed the selection.
            if (mFolderDetailModel.toggleSelectMediaImageBean(imageBean)) {
                mFolderDetailGridAdapter.notifyItemChanged(position);
                updateSendBtn();
            }
        }
    }

    private void updateSendBtn() {
        // The button is enabled exactly when the selected count is above zero.
        if(mFolderDetailModel.getSelectedCount() > 0){
            mSendButton.setEnabled(true);
        }else{
            mSendButton.setEnabled(false);
        }
    }
}
