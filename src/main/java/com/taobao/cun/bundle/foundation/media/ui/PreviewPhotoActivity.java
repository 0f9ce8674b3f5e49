/*
 * Pages through photos given as a list of ids, starting at a chosen index, and shows a position
 * indicator below them. getIntent packs the ids, the index and any non-empty context parameters
 * into the extras. onBindContent validates these values, creates one fragment per id, binds the
 * pager, and picks a flag-line or text indicator based on the photo count. In debug mode a missing
 * list or a bad index throws; otherwise an empty list and index 0 are used instead.
 * CommonCallbackListener updates currentPagePosition and the indicator on each page change.
 */
package com.taobao.cun.bundle.foundation.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.ui.adapter.PreviewPhotoViewPagerAdapter;
import com.taobao.cun.bundle.foundation.media.ui.viewpagerindicator.FlagViewPagerIndicator;
import com.taobao.cun.bundle.foundation.media.ui.viewpagerindicator.IViewPagerIndicator;
import com.taobao.cun.bundle.foundation.media.ui.viewpagerindicator.TextViewPagerIndicator;
import com.taobao.cun.ui.ImageFlagLine;
import com.taobao.cun.ui.TouchImageViewPager;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.BaseToolbarFragmentActivity;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.statusbar.DenyStatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@DenyStatusBar
public final class PreviewPhotoActivity extends BaseToolbarFragmentActivity {
    private static final String KEY_PHOTOIDLIST = "Key_PhotoIdList";
    private static final String KEY_CURRENTINDEX = "Key_CurrentIndex";

    private ImageFlagLine mFlagIndicator;
    private TextView mTextIndicator;
    private TouchImageViewPager mViewPager;

    private IViewPagerIndicator mViewPagerIndicator;
    /**
     * One PreviewPhotoFragment per id, in the same order as the id list, so a page index is also
     * an id index.
     */
    private List<Fragment> mViewPagerDataSet = new ArrayList<Fragment>();

    /**
     * Holds the start index from the intent, then the page currently selected.
     */
    private int currentPagePosition = 0;

    @NonNull
    private final MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();

    private final CommonCallbackListener mCommonListener = new CommonCallbackListener();

    public static Intent getIntent(@NonNull Context context, @NonNull List<String> photoIdList, int currentIndex){
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        Bundle bundle = new Bundle();
        // The ids are copied into an ArrayList because putStringArrayList only accepts that type.
        ArrayList<String> photoIdArray = new ArrayList<String>(photoIdList);
        bundle.putStringArrayList(KEY_PHOTOIDLIST, photoIdArray);
        bundle.putInt(KEY_CURRENTINDEX, currentIndex);

        // Context parameters are forwarded under "__contextKey" as a JSON string, but only when
        // there is at least one.
        JSONObject jsonObject = BundlePlatform.getContextParameter(context);
        if(jsonObject.size()>0){
            bundle.putString("__contextKey", jsonObject.toJSONString());
        }

        intent.putExtras(bundle);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
    }

    @Override
    public void onSetContentView() {
        setContentView(R.layout.cun_media_activity_previewphoto);
    }

    @Override
    @NonNull
    public Toolbar onGetToolbar() {
        return (Toolbar) findView(R.id.toolbar);
    }

    @Override
    public void onFindViews() {
        mViewPager = (TouchImageViewPager) findView(R.id.activity_previewphoto_viewpager);
        mFlagIndicator = (ImageFlagLine) findView(R.id.activity_previewphoto_flagindicator);
        mTextIndicator = (TextView) findView(R.id.activity_previewphoto_txtindicator);
    }

    @Override
    public void onBindContent() {
        setToolbarAsUpEnable(true);
        applyMaterialTheme(materialThemeColorBean);

        List<String> photoIdArray = null;
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays null and the index stays 0.
        if(bundle!=null) {
            photoIdArray = bundle.getStringArrayList(KEY_PHOTOIDLIST);
            currentPagePosition = bundle.getInt(KEY_CURRENTINDEX);
        }

        // Debug builds fail fast on a missing list; release builds fall back to an empty list.
        if(photoIdArray==null &&CunAppContext.isDebugMode()){
            throw new IllegalArgumentException("the photo id list size shouldn't be null or empty!");
        }

        if(photoIdArray==null){
            photoIdArray = new ArrayList<String>();
        }

        // With 3 ids the valid indices are 0 to 2, so an index of 3 throws in debug and becomes 0
        // in release; with an empty list every index takes this branch.
        if(currentPagePosition<0 || currentPagePosition>=photoIdArray.size()){
            if(CunAppContext.isDebugMode()){
                throw new IllegalArgumentException(String.format(Locale.US, "the current index must be >= 0 && < %1$d", photoIdArray.size()));
            }
            currentPagePosition = 0;
        }

        // Clearing the list keeps a repeated bind from adding duplicate fragments.
        mViewPagerDataSet.clear();
        for(int i=0, c=photoIdArray.size(); i<c; i++){
            mViewPagerDataSet.add(PreviewPhotoFragment.getInstance(photoIdArray.get(i)));
        }
        PreviewPhotoViewPagerAdapter fragmentAdapter = new PreviewPhotoViewPagerAdapter(mFragmentManager, mViewPagerDataSet, mViewPager);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setCurrentItem(currentPagePosition);
        // The listener is added after setCurrentItem, so it does not hear about the starting page;
        // the indicator receives that page explicitly at the end of this method.
        mViewPager.addOnPageChangeListener(mCommonListener);

        //大于6张时显示文本模式
        if(photoIdArray.size()>6){
            // INVISIBLE keeps the hidden indicator's space in the layout, unlike GONE; for
            // example, 7 photos use the text indicator and 6 use the flag line.
            mFlagIndicator.setVisibility(View.INVISIBLE);
            mTextIndicator.setVisibility(View.VISIBLE);
            mViewPagerIndicator = new TextViewPagerIndicator(this, mTextIndicator, materialThemeColorBean.getAccentColor());
        }else{
            mTextIndicator.setVisibility(View.INVISIBLE);
            mFlagIndicator.setVisibility(View.VISIBLE);
            mFlagIndicator.setFlagColor(materialThemeColorBean.getDividerColor(), materialThemeColorBean.getAccentColor());
            mViewPagerIndicator = new FlagViewPagerIndicator(mFlagIndicator);
        }
        // The indicator is given the page count before the selected page.
        mViewPagerIndicator.onPageSizesChange(photoIdArray.size());
        mViewPagerIndicator.onPageSelected(currentPagePosition);
    }

    @Override
    public void applyMaterialTheme(@NonNull MaterialThemeColorBean themeColorBean) {
        ImmerseConfiguration.Builder builder = new ImmerseConfiguration.Builder();
        // This screen is not full screen, so unlike the folder grid it does not read insets or
        // shift the toolbar.
        builder.setStatusBarModeInKK(2)
               .setNavigationBarModeInKK(1)
               .setFullScreenInKK(false)
               .setAdjustResizeInKK(false);

        builder.setStatusBarModeInL(3)
               .setNavigationBarModeInL(1)
               .setFullScreenInL(false)
               .setAdjustResizeInL(false);

        ImmerseHelper helper = new ImmerseHelper(this, builder.build());
        helper.setStatusColor(themeColorBean.getStatusBarColor());

        setToolbarBackgroundColor(themeColorBean.getToolbarColor());
        setToolbarTitleColor(themeColorBean.getToolbarTitleTextColor(), themeColorBean.getToolbarSubTitleTextColor());
        setToolbarIconColor(themeColorBean.getToolbarNavigationIconColor(), themeColorBean.getToolbarRightIconColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyDown() {
        // Finishes without setting a result.
        finish();
        return true;
    }

    @Override
    public boolean onHomeKeyDown() {
        return onBackKeyDown();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }

    class CommonCallbackListener implements ViewPager.OnPageChangeListener{
        private CommonCallbackListener() {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared position field in step with the pager before the indicator is
            // updated.
            currentPagePosition = position;
            mViewPagerIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }
}
