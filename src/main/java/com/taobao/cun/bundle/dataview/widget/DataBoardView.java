/*
 * Lays out a grid of data key cells from a DataBoardAdapter, with dashed vertical and horizontal
 * separators between them, or shows a single placeholder image, or shows nothing. currentShowType
 * picks among these three modes. setPlaceHolderDrawable, disablePlaceHolderView, setDataKeys and
 * the IDataBoardView callbacks move between the modes and swap the children. setDataKeys copies
 * the models, buildChildView resizes the cached cell and separator lists to match, and
 * addAllDataKeyView attaches them; onMeasure and onLayout then walk the same lists in the same row
 * order. The adapter must be set before data arrives, and an observer rebinds or rebuilds cells
 * while the view is attached.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.viewinterface.IDataBoardView;
import com.taobao.cun.ui.dynamicheight.DynamicHeightImageView;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 面板container
 */
public class DataBoardView extends ViewGroup implements IDataBoardView {

    private static final String TAG = "DataBoardView";

    private final Context mContext;

    /**
     * Display modes held in currentShowType: nothing (measured as 0 by 0), the placeholder image
     * alone, or the data key grid.
     */
    private static final int SHOW_NONE = 0;
    private static final int SHOW_HOLDER = 1;
    private static final int SHOW_DATAKEY = 2;
    /**
     * Set when a placeholder drawable is given and cleared by disablePlaceHolderView; an empty
     * load or a failed load shows the placeholder only while this is true.
     */
    private boolean shouldShowHolder = false;
    private int currentShowType = SHOW_NONE;
    /**
     * Created on the first setPlaceHolderDrawable and kept afterwards, so the drawable can be
     * swapped without creating a new view.
     */
    private DynamicHeightImageView mPlaceHolderView = null;

    /**
     * Set once by setAdapter; outside debug mode a second call is ignored.
     */
    @Nullable
    private DataBoardAdapter mAdapter;
    /**
     * Columns per grid row, never below 1 after init, so the divisions by it in measure, layout
     * and buildChildView cannot divide by zero.
     */
    private int mNumColumns = 3;

    private int mDashColor = Color.BLACK;
    /**
     * Thickness in pixels of every separator, used both as the line's own size and as the gap
     * between neighbouring cells.
     */
    private int mDashWidth = 1;

    /**
     * Copy of the last model list given to setDataKeys; the model at index i is bound to the cell
     * at index i of mDataKeyBoardViews.
     */
    private final List<DataKeyModel> mDataKeyModels = new ArrayList<>();
    /**
     * One adapter-created cell per model, kept across calls so a new list of the same length
     * reuses the same views.
     */
    private final List<View> mDataKeyBoardViews = new ArrayList<>();
    /**
     * Optional extra cell from the adapter that takes the grid slot after the last data key cell.
     */
    private View mDataKeyConfigView = null;

    /**
     * Every cell in grid order: the data key cells, then the config cell if there is one; child
     * attachment, measuring and layout all index this list.
     */
    private final List<View> mVirtualDataKeyViews = new ArrayList<>();
    /**
     * One horizontal separator under each full row, except under the last row when the grid ends
     * on a full row.
     */
    private final List<HorizontalDashLineView> mHDashLineViews = new ArrayList<>();
    /**
     * Vertical separators between neighbouring cells in a row, consumed left to right, row by row.
     */
    private final List<DashLineView> mDashLineViews = new ArrayList<>();

    /**
     * The other two constructors chain into this one, so init runs exactly once whichever
     * constructor is used.
     */
    public DataBoardView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
        init(context, attr);
    }

    public DataBoardView(Context context) {
        this(context, null);
    }

    public DataBoardView(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    private void init(Context context, @Nullable AttributeSet attr){
        // Attributes that are not set fall back to the default passed to each getter.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.cun_dataview_DataBoardView);
        // A configured column count of 0 or less becomes 1.
        mNumColumns = Math.max(ta.getInt(
                R.styleable.cun_dataview_DataBoardView_cun_dataview_numColumns, 3), 1);
        mDashColor = ta.getColor(R.styleable.cun_dataview_DataBoardView_cun_dataview_dashColor,
                                    ContextCompat.getColor(mContext, R.color.cun_dataview_databoard_dash));
        // Math.min keeps the dash width at no more than one pixel, whatever size the attribute
        // gives.
        mDashWidth = Math.min(ta.getDimensionPixelSize(R.styleable.cun_dataview_DataBoardView_cun_dataview_dashWidth,
                                1), 1);
        // The TypedArray must be recycled once all values are read.
        ta.recycle();
    }

    /**
     * 必须第一个调用
     * @param adapter
     */
    public void setAdapter(@NonNull DataBoardAdapter adapter){
        // Only the first adapter is kept, and the config view is created from it here once.
        if(mAdapter == null){
            mAdapter = adapter;
            if(mAdapter.supportDataConfigView()){
                mDataKeyConfigView = mAdapter.createDataConfigView(this);
            }
        }else {
            // Outside debug mode a repeated call is silently ignored.
            if(CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException("the adapter has been set!");
            }
        }
    }

    /**
     * 设置占位图
     * @param placeHolder
     */
    public void setPlaceHolderDrawable(@NonNull Drawable placeHolder){
        // Later calls reuse the same placeholder view and only replace its drawable.
        if(mPlaceHolderView == null){
            mPlaceHolderView = generatePlaceHolderView();
        }
        mPlaceHolderView.setImageDrawable(placeHolder);
        shouldShowHolder = true;
        // With nothing shown, the placeholder replaces all children at once. While the grid is
        // shown, the drawable is only stored for a later empty or failed load. While the
        // placeholder is already shown, a redraw picks up the new drawable.
        switch (currentShowType){
            case SHOW_NONE:
                currentShowType = SHOW_HOLDER;
                removeAllViews();
                addView(mPlaceHolderView);
                requestLayout();
                break;
            case SHOW_DATAKEY:
                break;
            case SHOW_HOLDER:
                invalidate();
                break;
            default:
                throw new IllegalStateException("Illegal show state!");
        }
    }

    /**
     * 禁用占位图
     */
    public void disablePlaceHolderView(){
        // There is nothing to undo unless a placeholder was enabled.
        if(shouldShowHolder) {
            shouldShowHolder = false;
            switch (currentShowType) {
                // setPlaceHolderDrawable never leaves the empty mode in place when it sets the
                // flag, so this combination is treated as inconsistent.
                case SHOW_NONE:
                    if(CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("shouldn't be show_none state!");
                    }
                    break;
                case SHOW_HOLDER:
                    // Drops back to the empty mode, which onMeasure sizes as 0 by 0; the grid is
                    // not restored here.
                    currentShowType = SHOW_NONE;
                    removeAllViews();
                    requestLayout();
                    break;
                case SHOW_DATAKEY:
                    break;
                default:
                    throw new IllegalStateException("Illegal show state!");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The empty mode takes no space. The placeholder mode takes the placeholder's own measured
        // size. The grid mode derives its height from the number of rows.
        if(currentShowType == SHOW_NONE) {
            setMeasuredDimension(0, 0);
        }else if(currentShowType == SHOW_HOLDER){
            if(mPlaceHolderView == null){
                if(CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("the place holder view shouldn't be null");
                }
                // Outside debug mode a missing placeholder is created so that measuring can go on.
                mPlaceHolderView = generatePlaceHolderView();
            }
            // The parent's specs go to the placeholder unchanged, and this view takes whatever
            // size the placeholder reports.
            mPlaceHolderView.measure(widthMeasureSpec,heightMeasureSpec);
            setMeasuredDimension(mPlaceHolderView.getMeasuredWidth(), mPlaceHolderView.getMeasuredHeight());
        }else if(currentShowType == SHOW_DATAKEY){
            // For AT_MOST and EXACTLY specs the width is the given size; for UNSPECIFIED it falls
            // back to the suggested minimum width.
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // measureHeight4DataKey also measures every grid child, so it must run even when an
            // EXACTLY spec overrides its height below.
            int height = measureHeight4DataKey(width, heightSpecMode, heightSpecSize);
            //如果是EXACTLY模式则使用指定高度
            if(heightSpecMode == MeasureSpec.EXACTLY){
                height = heightSpecSize;
            }
            setMeasuredDimension(width, height);
        }else{
            if(CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the show state is illegal, the show state is "
                        + currentShowType);
            }else{
                setMeasuredDimension(0,0);
            }
        }
    }

    /**
     * 在测量DataKey模式下的高度值
     * @param width 当前宽度
     * @param mode 测量模式
     * @param size 测量尺寸
     * @return 测量高度值
     * @see android.view.View.MeasureSpec
     */
    private int measureHeight4DataKey(int width, int mode, int size){
        // For example, 3 columns holding 5 data key cells plus a config cell make 6 cells, 2 full
        // rows and no remainder; a seventh cell adds a partial third row. Each row is 60dp and
        // each horizontal separator adds mDashWidth, so 7 cells with 2 separators give 3 × 60dp +
        // 2 × mDashWidth.
        int rowCount = mVirtualDataKeyViews.size() / mNumColumns;//计算行数
        int rowRemains = mVirtualDataKeyViews.size() % mNumColumns;
        int height = (rowCount + (rowRemains > 0 ? 1  : 0)) * UIUtil.dipToPx(mContext, 60)
                            + mHDashLineViews.size() * mDashWidth;
        // Under AT_MOST the reported height is cut to the limit, but the children below are still
        // measured at full row height and are laid out past the reported bottom.
        if(mode == MeasureSpec.AT_MOST && height > size){
            height = size;
        }
        //对于virtual view进行measure
        int virtualViewWidthSpec = MeasureSpec.makeMeasureSpec(
                (width - (mNumColumns - 1) *  mDashWidth ) / mNumColumns, MeasureSpec.EXACTLY);
        // Every row is a fixed 60dp tall, whatever the cell's content.
        int virtualViewHeightSpec = MeasureSpec.makeMeasureSpec(UIUtil.dipToPx(mContext, 60),
                MeasureSpec.EXACTLY);
        int childCount = mVirtualDataKeyViews.size();
        for(int i = 0 ; i < childCount; i++){
            mVirtualDataKeyViews.get(i).measure(virtualViewWidthSpec,virtualViewHeightSpec);
        }

        //对于竖向分割条进行Measure
        int dashWidthSpec = MeasureSpec.makeMeasureSpec(mDashWidth, MeasureSpec.EXACTLY);
        childCount = mDashLineViews.size();
        for(int i = 0 ; i < childCount; i++){
            mDashLineViews.get(i).measure(dashWidthSpec,virtualViewHeightSpec);
        }

        //对于横向分割条进行Measure
        int dashHorizontalSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int dashVerticalSpec = MeasureSpec.makeMeasureSpec(mDashWidth, MeasureSpec.EXACTLY);
        childCount = mHDashLineViews.size();
        for(int i = 0 ; i < childCount; i++){
            mHDashLineViews.get(i).measure(dashHorizontalSpec,dashVerticalSpec);
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (currentShowType){
            case SHOW_NONE:
                break;
            case SHOW_HOLDER:
                if(mPlaceHolderView == null){
                    throw new IllegalStateException("the place holder view shouldn't be null");
                }
                // The placeholder keeps its measured size, placed at the top left corner.
                mPlaceHolderView.layout(0, 0, mPlaceHolderView.getMeasuredWidth(), mPlaceHolderView.getMeasuredHeight());
                break;
            case SHOW_DATAKEY:
                // layout4DataKey places children from (0, 0) in this view's own coordinates and
                // does not use the bounds passed in.
                layout4DataKey(l, t, r, b);
                break;
            default:
                // Outside debug mode an unknown state places nothing.
                if(CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("the show state is illegal, the show state is "
                            + currentShowType);
                }
                break;
        }
    }

    /**
     * 按照固有宽高对DataKey面板或控制面板进行布局
     * @param l 起始左坐标
     * @param t 起始上坐标
     * @param r 尾部右坐标
     * @param b 尾部下坐标
     */
    private void layout4DataKey(int l, int t, int r, int b){
        // Walks the cells in the same order as addAllDataKeyView and reads separators by running
        // index. The separator counts built in buildChildView are exactly what this walk consumes,
        // so a change to one formula needs the same change here.
        int rowCount = mVirtualDataKeyViews.size() / mNumColumns;//计算行数
        int rowRemains = mVirtualDataKeyViews.size() % mNumColumns;//计算余下的数量，避免最后一行没有分割条
        int virtualViewIndex = 0;
        int dashLineIndex = 0;
        int hDashLineIndex = 0;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Each full row places its first cell, then, for each further column, a separator followed
        // by a cell, moving left forward by each measured width.
        for(int i = 0 ; i < rowCount; i++){
            View virtualView = mVirtualDataKeyViews.get(virtualViewIndex);
            virtualViewIndex++;
            left = 0;
            right = left + virtualView.getMeasuredWidth();
            bottom = top + virtualView.getMeasuredHeight();
            virtualView.layout(left, top, right, bottom);
            left = right;
            for(int j = 1; j < mNumColumns; j++) {
                //首先layout竖分割线
                View dashLine = mDashLineViews.get(dashLineIndex);
                dashLineIndex++;
                right = left + dashLine.getMeasuredWidth();
                dashLine.layout(left, top, right, top + dashLine.getMeasuredHeight());
                left = right;
                //然后layout virtual view
                virtualView = mVirtualDataKeyViews.get(virtualViewIndex);
                virtualViewIndex++;
                right = left + virtualView.getMeasuredWidth();
                bottom = top + virtualView.getMeasuredHeight();
                virtualView.layout(left, top, right, bottom);
                left = right;
            }
            // The next row starts at this row's bottom, below a horizontal separator if one is
            // left. When the grid ends on a full row the list runs out first, so no line is drawn
            // under the last row.
            top = bottom;
            if(hDashLineIndex < mHDashLineViews.size()) {
                View dashLine = mHDashLineViews.get(hDashLineIndex);
                hDashLineIndex++;
                dashLine.layout(0, top, dashLine.getMeasuredWidth(), top + dashLine.getMeasuredHeight());
                top += dashLine.getMeasuredHeight();
            }
        }
        //余下的virtual view进行布局
        if(rowRemains > 0) {
            View lastView = mVirtualDataKeyViews.get(virtualViewIndex);
            virtualViewIndex++;
            left = 0;
            right = left + lastView.getMeasuredWidth();
            lastView.layout(left, top, right, top + lastView.getMeasuredHeight());
            left = right;
            for(int j = 1; j < rowRemains; j++) {
                //首先layout竖分割线
                View dashLine = mDashLineViews.get(dashLineIndex);
                dashLineIndex++;
                right = left + dashLine.getMeasuredWidth();
                dashLine.layout(left, top, right, top + dashLine.getMeasuredHeight());
                left = right;
                //然后layout virtual view
                lastView = mVirtualDataKeyViews.get(virtualViewIndex);
                virtualViewIndex++;
                right = left + lastView.getMeasuredWidth();
                lastView.layout(left, top, right, top + lastView.getMeasuredHeight());
                left = right;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {//在attach时注册监听，在detach时解除监听
        super.onAttachedToWindow();
        // An adapter set while the view is already attached is first registered at the next
        // attach.
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(adapterDataSetObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(adapterDataSetObserver);
        }
    }

    public void setDataKeys(List<DataKeyModel> dataKeys) {
        // Leaving the empty or placeholder mode clears the old children, and shouldAddView records
        // that the grid views must be attached again even if they are reused.
        boolean shouldAddView = false;
        if(currentShowType == SHOW_NONE){
            currentShowType = SHOW_DATAKEY;
            removeAllViews();
            shouldAddView = true;
        }else if(currentShowType == SHOW_HOLDER){
            //发生回调但是没用显示的情况
            currentShowType = SHOW_DATAKEY;
            removeAllViews();
            shouldAddView = true;
        }

        // Outside debug mode, data that arrives before setAdapter is dropped after the mode switch
        // above.
        if (mAdapter == null) {
            if(CunAppContext.isDebugMode()) {
                throw new IllegalStateException("plz set adapter first!");
            }else{
                Logger.d(TAG, "plz set adapter first!");
                return;
            }
        }

        // An empty or null list clears the models and rebuilds, which leaves only the config cell
        // if the adapter supplied one.
        if(dataKeys == null || dataKeys.size() == 0){
            if(mDataKeyModels.size() != 0) {
                mDataKeyModels.clear();
            }
            removeAllViews();
            buildChildView();
            requestLayout();

        }else if(dataKeys.size() == mDataKeyModels.size()){
            mDataKeyModels.clear();
            mDataKeyModels.addAll(dataKeys);
            if(shouldAddView) {
                addAllDataKeyView();
                requestLayout();
            }
        }else {
            removeAllViews();
            mDataKeyModels.clear();
            mDataKeyModels.addAll(dataKeys);
            buildChildView();
            requestLayout();
        }

        int modelCount = mDataKeyModels.size();
        // Binds each model to the cell at the same index, which buildChildView keeps in step with
        // the model list.
        for(int i = 0; i < modelCount; i++){
            mAdapter.bindViewModel(mDataKeyBoardViews.get(i), mDataKeyModels.get(i));
        }
        mAdapter.onLoadAllDataViewComplete(true, false);
    }

    /**
     * 用于更新模型中DataUnit,DataValue,unit字段
     * @param dataKeys
     */
    private void updateDataKeys(@NonNull List<DataKeyModel> dataKeys){
        if (mAdapter == null) {
            if(CunAppContext.isDebugMode()) {
                throw new IllegalStateException("plz set adapter first!");
            }else{
                Logger.d(TAG, "plz set adapter first!");
                return;
            }
        }

        // Indexes the incoming models by data key and skips any with an empty key or value; when a
        // key appears twice, the later model wins.
        Map<String, DataKeyModel> mapKeys = new HashMap<>();
        for(DataKeyModel model : dataKeys){
            if(!TextUtils.isEmpty(model.getDataKey()) && !TextUtils.isEmpty(model.getDataValue())){
                mapKeys.put(model.getDataKey(), model);
            }
        }

        int mDataModelCount = mDataKeyModels.size();
        // Only models already on the board are updated. Incoming keys that are not on the board
        // are ignored, and the order and size of the board never change here.
        for(int i = 0; i < mDataModelCount; i++) {
            DataKeyModel model = mDataKeyModels.get(i);
            if(mapKeys.containsKey(model.getDataKey())){
                DataKeyModel uploadModel = mapKeys.get(model.getDataKey());
                // The adapter refreshes the cell from the incoming model first. The stored model
                // then takes the incoming data unit, data value and unit, so a later rebind shows
                // the same values.
                mAdapter.updateViewModel(mDataKeyBoardViews.get(i), uploadModel);
                model.setDataUnit(uploadModel.getDataUnit());
                model.setDataValue(uploadModel.getDataValue());
                model.setUnit(uploadModel.getUnit());
            }
        }

    }

    private void showPlaceHolder(){
        // mPlaceHolderView is non-null here because both callers check shouldShowHolder first, and
        // only setPlaceHolderDrawable sets that flag, after it creates the view.
        if(currentShowType != SHOW_HOLDER) {
            currentShowType = SHOW_HOLDER;
            removeAllViews();
            addView(mPlaceHolderView);
            requestLayout();
        }
    }

    /**
     * 只有在首次加载或是面板Key增加或删减时才调用
     */
    private void buildChildView(){
        // Unlike the other adapter checks, this one throws in release builds too.
        if(mAdapter == null){
            throw new IllegalStateException("plz set adapter first!");
        }
        // Trims cells from the end, or appends new adapter cells, until the count equals the model
        // count; the leading cells are kept and reused.
        if (mDataKeyBoardViews.size() > mDataKeyModels.size()) {
            int endIndex = mDataKeyModels.size();
            for (int i = mDataKeyBoardViews.size(); i > endIndex; i--) {
                mDataKeyBoardViews.remove(i - 1);
            }
        } else if (mDataKeyBoardViews.size() < mDataKeyModels.size()) {
            int endIndex = mDataKeyModels.size();
            for (int i = mDataKeyBoardViews.size(); i < endIndex; i++) {
                View view = mAdapter.createDataKeyView(this);
                mDataKeyBoardViews.add(view);
            }
        }
        final List<View> virtualViews = mVirtualDataKeyViews;
        virtualViews.clear();
        virtualViews.addAll(mDataKeyBoardViews);
        if(mDataKeyConfigView != null){
            virtualViews.add(mDataKeyConfigView);
        }
        int rowCount = virtualViews.size() / mNumColumns;//计算行数
        int rowRemains = virtualViews.size() % mNumColumns;//计算余下的数量，避免最后一行没有分割条
        // Vertical separators: columns − 1 per full row, plus rowRemains − 1 in a partial row. For
        // 3 columns and 7 cells this is 2 × 2 + 0 = 4.
        int dashLineCount = rowCount * (mNumColumns - 1) + (rowRemains == 0 ? 0 : rowRemains - 1);
        final List<DashLineView> dashLineViews = mDashLineViews;
        if(dashLineViews.size() > dashLineCount){
            for(int i = dashLineViews.size(); i > dashLineCount; i--){
                dashLineViews.remove(i-1);
            }
        }else if(dashLineViews.size() < dashLineCount){
            for(int i = dashLineViews.size(); i < dashLineCount; i++){
                dashLineViews.add(generateDashLineView());
            }
        }
        // With 3 columns, 6 cells give 2 − 1 = 1 separator, 7 cells give 2, and 3 cells give 0.
        // For 0 cells the sum is −1, which Math.max raises to 0.
        int hDashLineCount = Math.max(rowCount - (rowRemains == 0 ? 1 : 0), 0);
        final List<HorizontalDashLineView> hDashLineViews = mHDashLineViews;
        if(hDashLineViews.size() > hDashLineCount){
            for(int i = hDashLineViews.size(); i > hDashLineCount; i--){
                hDashLineViews.remove(i - 1);
            }
        }else if(hDashLineViews.size() < hDashLineCount){
            for(int i = hDashLineViews.size(); i < hDashLineCount; i++){
                hDashLineViews.add(generateHDashLineView());
            }
        }
        // Attaching has to come after all lists are sized, because addAllDataKeyView reads them by
        // index.
        addAllDataKeyView();
    }

    /**
     * 按照面板顺序添加children view
     */
    private void addAllDataKeyView(){
        // Adds children in reading order, each row's cells with separators between them and then
        // that row's horizontal separator, mirroring layout4DataKey; this child order also sets
        // the drawing order.
        int rowCount = mVirtualDataKeyViews.size() / mNumColumns;//计算行数
        int rowRemains = mVirtualDataKeyViews.size() % mNumColumns;
        int virtualViewIndex = 0;
        int dashLineIndex = 0;
        for(int i = 0 ; i < rowCount; i++){

            View virtualView = mVirtualDataKeyViews.get(virtualViewIndex);
            virtualViewIndex++;
            addView(virtualView);
            for(int j = 1; j < mNumColumns; j++) {
                //首先添加竖分割线
                View dashLine = mDashLineViews.get(dashLineIndex);
                addView(dashLine);
                //然后添加virtual view
                virtualView = mVirtualDataKeyViews.get(virtualViewIndex);
                virtualViewIndex++;
                addView(virtualView);
                dashLineIndex++;
            }
            // The index check leaves the last full row without a horizontal separator when the
            // grid has no partial row.
            if(i < mHDashLineViews.size()) {
                View dashLine = mHDashLineViews.get(i);
                addView(dashLine);
            }
        }
        //添加余下的virtual view
        if(rowRemains > 0) {
            View lastView = mVirtualDataKeyViews.get(virtualViewIndex);
            addView(lastView);
            virtualViewIndex++;
            for(int j = 1; j < rowRemains; j++) {
                //首先添加竖分割线
                View dashLine = mDashLineViews.get(dashLineIndex);
                addView(dashLine);
                //然后添加virtual view
                lastView = mVirtualDataKeyViews.get(virtualViewIndex);
                addView(lastView);
                virtualViewIndex++;
                dashLineIndex++;
            }
        }
    }

    /**
     * 生成占位符view
     * @return
     */
    private DynamicHeightImageView generatePlaceHolderView(){
        // The placeholder gets a 0.45 height-width ratio and FIT_XY scaling, so the image is
        // stretched to the view's bounds whatever its own aspect.
        DynamicHeightImageView dynamicHeightImageView = new DynamicHeightImageView(mContext);
        LayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dynamicHeightImageView.setLayoutParams(params);
        dynamicHeightImageView.setHeightWidthRatio(0.45f);
        dynamicHeightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return dynamicHeightImageView;
    }

    /**
     * 生成dashline
     * @return
     */
    @NonNull
    private DashLineView generateDashLineView(){
        // Vertical separator mDashWidth wide, drawn in the colour and thickness read in init.
        DashLineView dashLineView = new DashLineView(mContext);
        dashLineView.setLayoutParams(new LayoutParams(mDashWidth, LayoutParams.MATCH_PARENT));
        dashLineView.setDashLineColor(mDashColor);
        dashLineView.setDashLineWidth(mDashWidth);
        return dashLineView;
    }

    @NonNull
    private HorizontalDashLineView generateHDashLineView(){
        // Horizontal separator mDashWidth tall, drawn in the colour and thickness read in init.
        HorizontalDashLineView dashLineView = new HorizontalDashLineView(mContext);
        dashLineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mDashWidth));
        dashLineView.setDashLineColor(mDashColor);
        dashLineView.setDashLineWidth(mDashWidth);
        return dashLineView;
    }

    private final DataSetObserver adapterDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            //首先考虑我们现在支持同一个key值对应的view不发生变化，数据，由于整个model
            //不发生变化，所以现在我们只更新显示的内容

            if(mAdapter != null && currentShowType == SHOW_DATAKEY){
                int modelCount = mDataKeyModels.size();
                for (int i = 0; i < modelCount; i++) {
                    mAdapter.bindViewModel(mDataKeyBoardViews.get(i), mDataKeyModels.get(i));
                }
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();

            //重新构建children view
            removeAllViews();
            mDataKeyBoardViews.clear();
            mVirtualDataKeyViews.clear();
            buildChildView();
            requestLayout();
        }
    };

    @Override
    public void onLoadDataKeys(@NonNull List<DataKeyModel> dataKeys) {
        // An empty result shows the placeholder only when one is enabled. Otherwise setDataKeys
        // runs, even for an empty list. In that branch the adapter receives
        // onLoadAllDataViewComplete twice: once here, and once at the end of setDataKeys.
        if(dataKeys.size() == 0 && shouldShowHolder){
            showPlaceHolder();
            mAdapter.onLoadAllDataViewComplete(false, false);
        }else {
            mAdapter.onLoadAllDataViewComplete(false, false);
            setDataKeys(dataKeys);
        }
    }

    @Override
    public void onUpdateDataKeys(@NonNull List<DataKeyModel> dataKeys) {
        // Updates the values of cells already shown without changing the grid.
        updateDataKeys(dataKeys);
    }

    @Override
    public void onLoadDataKeysFail() {
        // With no placeholder enabled, a failure leaves the current display unchanged.
        if(shouldShowHolder) {
            showPlaceHolder();
        }
    }

}
