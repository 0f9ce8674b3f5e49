/*
 * Shows the device's image folders from the media store as a list for picking several photos.
 * onCreateImpl checks storage and reads the max selection count. applyMaterialTheme lays the
 * screen out around the system bars and records their insets, and onBindContent, which needs those
 * insets, fills the list plus an optional bottom spacer. Tapping a folder opens the details screen
 * for a result. An OK result is passed back to this activity's caller and closes it, while back
 * and home cancel.
 */
package com.taobao.cun.bundle.foundation.media.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoFolderBean;
import com.taobao.cun.bundle.foundation.media.ui.adapter.EmptyItemBean;
import com.taobao.cun.bundle.foundation.media.ui.adapter.FolderViewHolderCreator;
import com.taobao.cun.bundle.foundation.media.ui.adapter.MultiSelectPhotoFolderAdapter;
import com.taobao.cun.bundle.foundation.media.ui.adapter.NormalFolderItemBean;
import com.taobao.cun.bundle.foundation.media.utils.MediaStoreImagesUtils;
import com.taobao.cun.bundle.foundation.media.utils.StorageUtils;
import com.taobao.cun.bundle.foundation.media.utils.UIUtils;
import com.taobao.cun.ui.LinearRecycleViewItemDecoration;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.BaseToolbarFragmentActivity;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.materialtheme.compat.RectCompat;
import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.statusbar.DenyStatusBar;

import java.util.ArrayList;
import java.util.List;

@DenyStatusBar
public class MultiSelectPhotoFolderActivity extends BaseToolbarFragmentActivity {
    private RecyclerView mFolderList;
    private final List<SystemMediaPhotoFolderBean> mFolderListDataSet = new ArrayList<>();
    /**
     * Adapter items: one per folder, in the same order as mFolderListDataSet, optionally followed
     * by a spacer. Adapter positions below the folder count therefore map straight to folders.
     */
    private final List<IItemBean> mFolderGridItemBeans = new ArrayList<>();

    private static final String EXTRA_MAX_SELECTED_COUNT = "extra_max_selected_count";
    /**
     * Stays 0 when the intent carries no extras.
     */
    private int mMaxSelectedCount;
    private final FolderListOnItemClickListener mFolderListClickListener = new FolderListOnItemClickListener();
    /**
     * Request code for the folder details screen; onActivityResult handles only this code itself.
     */
    private static final int IMAGE_PICKER = 1;
    /**
     * Set by applyMaterialTheme. onBindContent reads its bottom inset, so the theme must be
     * applied first, as onBindContent does.
     */
    private RectCompat mInsetsRect;
    private @NonNull final MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
    /**
     * Kept only when the divider resource is a GradientDrawable, so applyMaterialTheme can recolor
     * it. Otherwise it stays null and the divider keeps its own color.
     */
    private GradientDrawable dividerDrawable;

    /**
     * Builds the launch intent; the count travels in the extras bundle and is read back in
     * onCreateImpl.
     */
    public static Intent getIntent(Context context, int maxSelectedCount) {
        Intent intent = new Intent(context, MultiSelectPhotoFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_SELECTED_COUNT, maxSelectedCount);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        if(!StorageUtils.isExternalStorageAvailable()){
            Toast.makeText(getApplicationContext(), "请插入SD卡", Toast.LENGTH_LONG).show();
            return;
        } else if(!StorageUtils.hasExternalStoragePermission(this)){
            Toast.makeText(getApplicationContext(), "请授权外部存储权限", Toast.LENGTH_LONG).show();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMaxSelectedCount = bundle.getInt(EXTRA_MAX_SELECTED_COUNT);
        }
        if(mMaxSelectedCount <= 0 && CunAppContext.isDebugMode()){
            throw new IllegalArgumentException("the max selected count request parameter must be positive!");
        }
    }

    @Override
    public void onSetContentView() {
        setContentView(R.layout.cun_media_activity_multiselect_folder);
    }

    @NonNull @Override
    public Toolbar onGetToolbar() {
        return findView(R.id.toolbar);
    }

    @Override
    public void onFindViews() {
        mFolderList = findView(R.id.folder_list);
        mFolderList.setLayoutManager(new LinearLayoutManager(this));

        Drawable dividerDrawable = UIUtils.getDrawable(this, R.drawable.cun_media_multiselect_imagefolder_divider_vertical);
        if(dividerDrawable instanceof GradientDrawable){
            this.dividerDrawable = (GradientDrawable)dividerDrawable;
        }
        // The drawable is used as the divider even when it is not a GradientDrawable; only
        // recoloring needs that type.
        mFolderList.addItemDecoration(new LinearRecycleViewItemDecoration(dividerDrawable));
    }

    @Override
    public void onBindContent() {
        setToolbarAsUpEnable(true);
        applyMaterialTheme(materialThemeColorBean);

        // Both lists are cleared first, so binding again does not duplicate folders.
        mFolderListDataSet.clear();
        MediaStoreImagesUtils.getAvailableMediaImageFolders(mFolderListDataSet, this);
        mFolderGridItemBeans.clear();
        for (SystemMediaPhotoFolderBean systemMediaPhotoFolderBean : mFolderListDataSet) {
            mFolderGridItemBeans.add(new NormalFolderItemBean(systemMediaPhotoFolderBean));
        }
        // A spacer as tall as the bottom inset is added only when folders exist, so the last
        // folder can scroll clear of the bottom inset area. For example, with 3 folders and an
        // inset bottom of 96, the list holds 4 items and positions 0 to 2 open folders.
        if(mFolderGridItemBeans.size() > 0 && mInsetsRect.bottom > 0){
            mFolderGridItemBeans.add(new EmptyItemBean(mInsetsRect.bottom));
        }
        MultiSelectPhotoFolderAdapter mFolderGridViewAdapter = new MultiSelectPhotoFolderAdapter(this, mFolderGridItemBeans,
                new FolderViewHolderCreator());
        mFolderGridViewAdapter.setOnItemClickListener(mFolderListClickListener);
        mFolderList.setAdapter(mFolderGridViewAdapter);
    }

    @Override
    public void applyMaterialTheme(@NonNull MaterialThemeColorBean materialThemeColorBean) {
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
        helper.setStatusColor(materialThemeColorBean.getStatusBarColor());
        // The toolbar is pushed down by the top inset so it sits below the status bar area; the
        // insets are kept for the list spacer.
        mInsetsRect = helper.getInsetsPadding();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
        params.topMargin = mInsetsRect.top;
        mToolbar.setLayoutParams(params);
        setToolbarBackgroundColor(materialThemeColorBean.getToolbarColor());
        setToolbarTitleColor(materialThemeColorBean.getToolbarTitleTextColor(), materialThemeColorBean.getToolbarSubTitleTextColor());
        setToolbarIconColor(materialThemeColorBean.getToolbarNavigationIconColor(), materialThemeColorBean.getToolbarRightIconColor());
        if(dividerDrawable != null){
            dividerDrawable.setColor(materialThemeColorBean.getDividerColor());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFolderList.setAdapter(null);
    }

    @Override
    public boolean onBackKeyDown() {
        // Back and home both end this screen with RESULT_CANCELED and no data.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public boolean onHomeKeyDown() {
        return onBackKeyDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case IMAGE_PICKER:
                // Only an OK result is forwarded with its data and closes this screen; any other
                // result leaves the folder list open for another choice.
                if(resultCode == RESULT_OK){
                    setResult(resultCode, data);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    class FolderListOnItemClickListener implements BaseMultiTypeRecycleViewAdapter.OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, RecyclerView.ViewHolder itemHolder, int position) {
            // Positions at or past the folder count belong to the spacer item and are ignored.
            if(position < mFolderListDataSet.size()){
                SystemMediaPhotoFolderBean systemMediaPhotoFolderBean = mFolderListDataSet.get(position);
                Intent intent = MultiSelectPhotoFolderDetailsActivity.getIntent(MultiSelectPhotoFolderActivity.this,
                        mMaxSelectedCount, systemMediaPhotoFolderBean);
                startActivityForResult(intent, IMAGE_PICKER);
            }
        }

        @Override
        public boolean onItemLongClick(RecyclerView recyclerView, View itemView, RecyclerView.ViewHolder itemHolder, int position) {
            // Long clicks are not consumed.
            return false;
        }
    }
}
