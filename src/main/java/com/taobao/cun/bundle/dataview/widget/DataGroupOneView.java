/*
 * Shows a group of data keys as a dated title, an optional text or image tag, one prominent
 * primary key and the remaining keys split over two columns. setViewModel takes the first key of
 * the model as the primary one and deals the rest alternately to the left and right column. It
 * adds or removes DataKeyView children so the columns match the new key count, then binds each
 * child. The two updateViewModel methods refresh values in place for the same group key without
 * changing the child layout. The style setters push padding, gravity, text size and color to
 * existing children and, for column children, remember them so that generateDataKeyView applies
 * them to children created later.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.message.DataGroupClickMessage;
import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.utils.CommonMethodUtils;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 仅显示一个主要KEY，其他KEY在其之下以两列形式展示
 */

public class DataGroupOneView extends PercentRelativeLayout implements View.OnClickListener {

    /**
     * Tag for the debug log written by the deprecated updateViewModel.
     */
    private static final String TAG = "DataGroupOneView";
    /**
     * Pattern for the date prefix that setDataGroupTitle puts before the group name.
     */
    private static final String DATE_FORMATTER = "yyyy-MM-dd";
    //主要DataKey
    private DataKeyView mPrimaryDataKeyView;
    private TextView mTitleTxtView;
    private TextView mTxtTagView;
    private ImageView mImgTagView;
    //区别主要View
    public static final int PRIMARY_VIEW = 1;
    /**
     * Selects the column children in the style setters; any value other than these two makes those
     * setters do nothing.
     */
    public static final int NORMAL_VIEW = 2;

    @NonNull
    private final Context mContext;
    /**
     * Column containers. The sub key at index i of the list after the primary key sits at child
     * position i/2, in the left column when i is even and in the right column when i is odd. With
     * five sub keys, the left column holds indices 0, 2 and 4 and the right column holds 1 and 3.
     */
    private LinearLayout mLeftChildGroup,mRightChildGroup;
    //作为内容显示的DataKey是否加触摸反馈
    private boolean setTouchFeedback = false;

    /**
     * Last model bound by setViewModel. The next setViewModel compares its key count with the new
     * one to decide how many column children to add or remove, so it has to match the children
     * actually present.
     */
    @Nullable
    private DataGroupModel mViewModel;

    /**
     * Style values remembered for column children, so that views created later by
     * generateDataKeyView match those already restyled.
     */
    private static class DataKeyParameter {
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private int gravity;
        private float textSize;
        @ColorInt
        private int textColor;
    }

    /**
     * Name style for column children, seeded in init with 4 dp top and 8 dp bottom padding,
     * centered, size 12 and gray; the NORMAL_VIEW branch of each style setter overwrites it.
     */
    private final DataKeyParameter mNormalViewDataNamePara = new DataKeyParameter();
    /**
     * Value style for column children, seeded in init with the vertical paddings mirrored (8 dp
     * top, 4 dp bottom) and size 14.
     */
    private final DataKeyParameter mNormalViewDataValuePara = new DataKeyParameter();

    /**
     * Marker for the dataViewType parameters; it lists no allowed values and is kept only in
     * source, so it documents the parameters without restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{}

    public DataGroupOneView(Context context) {
        this(context,null);
    }

    public DataGroupOneView(Context context, AttributeSet attrs) {
       this(context,attrs,0);
    }

    public DataGroupOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept because generateDataKeyView builds children long after construction.
        mContext = context;
        init(context);
    }

    private void init(Context context){
        // Attaching to this view makes the layout's views its children, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.cun_dataview_widget_datagroup_one,this,true);
        mTitleTxtView = (TextView)findViewById(R.id.data_group_title);
        mTxtTagView = (TextView)findViewById(R.id.data_module_text_tag) ;
        mImgTagView = (ImageView)findViewById(R.id.data_module_img_tag);
        mPrimaryDataKeyView = (DataKeyView)findViewById(R.id.primary_datakey);
        // The primary key shows values with thousands separators in bold monospace;
        // generateDataKeyView gives column children the same three settings.
        mPrimaryDataKeyView.setThousandSeg(true);
        mPrimaryDataKeyView.setDataValueBoldStyle(true);
        mPrimaryDataKeyView.setDataValueTypeFace(Typeface.MONOSPACE);
        mLeftChildGroup = (LinearLayout) findViewById(R.id.data_group_left);
        mRightChildGroup = (LinearLayout)findViewById(R.id.data_group_right);
        // Only the title gets this listener, so onClick handles title taps only.
        mTitleTxtView.setOnClickListener(this);
        // Defaults are converted from dp to pixels here, and the padding setter also takes pixels,
        // so the holders always store pixels.
        mNormalViewDataNamePara.paddingLeft = 0;
        mNormalViewDataNamePara.paddingTop = UIUtil.dipToPx(context, 4);
        mNormalViewDataNamePara.paddingRight = 0;
        mNormalViewDataNamePara.paddingBottom = UIUtil.dipToPx(context, 8);
        mNormalViewDataNamePara.gravity = Gravity.CENTER;
        mNormalViewDataNamePara.textSize = 12;
        mNormalViewDataNamePara.textColor = ContextCompat.getColor(context, R.color.gray);

        mNormalViewDataValuePara.paddingLeft = 0;
        mNormalViewDataValuePara.paddingTop = UIUtil.dipToPx(context, 8);
        mNormalViewDataValuePara.paddingRight = 0;
        mNormalViewDataValuePara.paddingBottom = UIUtil.dipToPx(context,4);
        mNormalViewDataValuePara.gravity = Gravity.CENTER;
        mNormalViewDataValuePara.textSize = 14;
        mNormalViewDataValuePara.textColor = ContextCompat.getColor(context, R.color.cun_dataview_datakey_value_color);
    }

    /**
     * 设置标题
     * @param groupTitle 标题
     */
    private void setDataGroupTitle(String groupTitle){
        // A new formatter on each call reads today's date in the current default locale, so every
        // call refreshes the date prefix. The result is the date, a space, then the group name; a
        // null name is printed as "null" by String.format.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMATTER, Locale.getDefault());
        String dateStr = formatter.format(new Date());
        mTitleTxtView.setText(String.format(Locale.getDefault(),"%s %s",dateStr,groupTitle));
    }

    @Nullable
    public DataGroupModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(DataGroupModel newModel) {
        // A missing or empty key list is rejected. Debug builds throw; otherwise the call returns
        // and the view keeps showing the previous model.
        if (newModel == null || newModel.getDataKeyList() == null||newModel.getDataKeyList().size() <= 0) {
            if (CunAppContext.isDebugMode()){
                throw new IllegalArgumentException("the viewModel parameter shouldn't be null or it's dataKeys shouldn't be null!");
            }
            return;
        }
        // The bound model's list must still hold its primary key, because the subList(1, size)
        // call below throws when size is 0.
        if (mViewModel != null && (mViewModel.getDataKeyList() == null || mViewModel.getDataKeyList().size() == 0)) {
            throw new IllegalStateException("the viewModel field's dataKeys shouldn't be null or has one dataKey at least!");
        }
        setDataGroupTitle(newModel.getGroupName());
        setDataGroupTag(newModel.getTag());
        List<DataKeyModel> newDataKeys = newModel.getDataKeyList();
        // The first key always becomes the primary key.
        DataKeyModel primaryDataKey = newDataKeys.get(0);
        // Everything after index 0 goes to the columns; a model with one key yields an empty sub
        // list and no column children.
        List<DataKeyModel> newSubDataKeys = newModel.getDataKeyList().subList(1,newModel.getDataKeyList().size());
        List<DataKeyModel> oldSubDataKeys = mViewModel == null?null:mViewModel.getDataKeyList().subList(1,mViewModel.getDataKeyList().size());
        // First bind: one child is created per sub key in alternating order. For example, three
        // sub keys give two left children and one right child.
        if (oldSubDataKeys == null){
            int newSubDataSize = newSubDataKeys.size();
            for (int i = 0; i < newSubDataSize; i++) {
                if (i % 2 == 0) {
                    mLeftChildGroup.addView(generateDataKeyView());
                } else {
                    mRightChildGroup.addView(generateDataKeyView());
                }
            }
        }else{
            // Growing: only indices without a child get one. Index i lands at position i/2, and
            // lower indices already fill the positions before it, so each append lands in place.
            // Going from 3 to 5 sub keys, i=3 appends right position 1 and i=4 appends left
            // position 2.
            if (oldSubDataKeys.size() < newSubDataKeys.size()){
                int oldSubDataSize = oldSubDataKeys.size();
                int newSubDataSize = newSubDataKeys.size();
                for (int i = oldSubDataSize;i<newSubDataSize;i++){
                    if (i%2 == 0){
                        mLeftChildGroup.addView(generateDataKeyView());
                    }else{
                        mRightChildGroup.addView(generateDataKeyView());
                    }
                }
            }else if (oldSubDataKeys.size() > newSubDataKeys.size()){
                int newSubDataSize = newSubDataKeys.size();
                // Shrinking walks from the last index down so each removeViewAt(i/2) removes the
                // current last child of its column. Going from 5 to 2 sub keys, i=4 removes left
                // position 2, i=3 removes right position 1 and i=2 removes left position 1,
                // leaving one child in each column.
                for (int i = oldSubDataKeys.size()-1;i>=newSubDataSize;i--){
                    if (i%2 == 0){
                        mLeftChildGroup.removeViewAt(i/2);
                    }else{
                        mRightChildGroup.removeViewAt(i/2);
                    }
                }
            }
        }
        // Once the child counts match, every sub key is bound to the child at its mapped position.
        // The casts rely on the columns holding only views made by generateDataKeyView.
        mPrimaryDataKeyView.setViewModel(primaryDataKey);
        int newSubDataSize = newSubDataKeys.size();
        for (int i = 0; i < newSubDataSize; i++) {
            if (i % 2 == 0) {
                ((DataKeyView) mLeftChildGroup.getChildAt(i/2)).setViewModel(newSubDataKeys.get(i));
            } else {
                ((DataKeyView) mRightChildGroup.getChildAt(i/2)).setViewModel(newSubDataKeys.get(i));
            }
        }
        // Stored last so the next call compares against the counts the columns now hold.
        mViewModel = newModel;
    }

    /**
     * 设置标注
     *
     * @param uriOrText 图片地址或文本
     */
    private void setDataGroupTag(@Nullable String uriOrText){
        // A null or empty tag hides both tag views.
        if (!TextUtils.isEmpty(uriOrText)){
            // A value that SimpleMethodUtils.isHttpUrl accepts is loaded as an image tag. This
            // branch does not itself change the image view's visibility, only the text view's.
            if (SimpleMethodUtils.isHttpUrl(uriOrText)){//为网络图片，则显示为图片标注
                mTxtTagView.setVisibility(GONE);
                CommonMethodUtils.loadDataImgTag(mImgTagView,uriOrText);
            }else{//其他情况显示为文本标注
                // Any other non-empty value is shown as plain text, and the image view is hidden
                // so only one tag shows.
                mImgTagView.setVisibility(GONE);
                mTxtTagView.setVisibility(VISIBLE);
                mTxtTagView.setText(uriOrText);
            }
        }else{
            mImgTagView.setVisibility(GONE);
            mTxtTagView.setVisibility(GONE);
        }
    }

    /**
     * Refreshes only the displayed values from a map. It acts only when the map is non-empty and
     * the key matches the bound model's group key, and it does not replace mViewModel. The title
     * is rebuilt, so its date prefix becomes today's.
     */
    @Deprecated
    public void updateViewModel(@NonNull String groupKey, @NonNull Map<String, String> latestDataValuesMap){
        Logger.d(TAG,"Latest DataValue-->"+latestDataValuesMap);
        if (TextUtils.isEmpty(groupKey) || latestDataValuesMap.size() == 0) {
            return;
        }
        if (mViewModel == null || !groupKey.equals(mViewModel.getGroupKey())) {
            return;
        }
        setDataGroupTitle(mViewModel.getGroupName());
        mPrimaryDataKeyView.updateDataValue(latestDataValuesMap);
        // Every child in both columns gets the whole map; the number of children is not changed
        // here.
        int leftChildViewCnt = mLeftChildGroup.getChildCount();
        for (int index = 0; index < leftChildViewCnt; index++) {
            DataKeyView dataKeyView = (DataKeyView) mLeftChildGroup.getChildAt(index);
            dataKeyView.updateDataValue(latestDataValuesMap);
        }
        int rightChildViewCnt = mRightChildGroup.getChildCount();
        for (int index = 0; index < rightChildViewCnt; index++) {
            DataKeyView dataKeyView = (DataKeyView) mRightChildGroup.getChildAt(index);
            dataKeyView.updateDataValue(latestDataValuesMap);
        }
    }

    /**
     * Same-group refresh from a full model. Neither the child count nor mViewModel changes here,
     * so a model with a different number of keys has to go through setViewModel.
     */
    public void updateViewModel(@NonNull DataGroupModel latestViewModel){
        String groupKey = latestViewModel.getGroupKey();
        // TextUtils.equals treats two null group keys as equal, so a model without a group key can
        // still update one bound without a key.
        if (mViewModel == null || !TextUtils.equals(groupKey,mViewModel.getGroupKey()) || latestViewModel.getDataKeyList() == null){
            return;
        }
        // Indexes the new keys by data key so the primary view and each column child can look up
        // their own entry; when two entries share a data key, the later one wins.
        Map<String, DataKeyModel> latestDataKeyCaches = new HashMap<>();
        for (DataKeyModel dataKeyModel : latestViewModel.getDataKeyList()){
            latestDataKeyCaches.put(dataKeyModel.getDataKey(),dataKeyModel);
        }
        // Unlike the map version, this takes the group name from the latest model.
        setDataGroupTitle(latestViewModel.getGroupName());
        mPrimaryDataKeyView.updateViewModel(latestDataKeyCaches);
        int leftChildViewCnt = mLeftChildGroup.getChildCount();
        for (int index = 0; index < leftChildViewCnt; index++) {
            DataKeyView dataKeyView = (DataKeyView) mLeftChildGroup.getChildAt(index);
            dataKeyView.updateViewModel(latestDataKeyCaches);
        }
        int rightChildViewCnt = mRightChildGroup.getChildCount();
        for (int index = 0; index < rightChildViewCnt; index++) {
            DataKeyView dataKeyView = (DataKeyView) mRightChildGroup.getChildAt(index);
            dataKeyView.updateViewModel(latestDataKeyCaches);
        }
    }

    /**
     * Resets the title, names and values to the same colors init uses. The NORMAL_VIEW calls also
     * reset the remembered colors, so later column children get the defaults as well. It then
     * clears the extra info on the bound model.
     */
    public void restoreAtmosphere(@Nullable Drawable defaultBackgroundDrawable){
        mTitleTxtView.setTextColor(ContextCompat.getColor(getContext(),  R.color.gray));
        setDataKeyViewTextColor(PRIMARY_VIEW,DataKeyView.DATA_NAME_VIEW,ContextCompat.getColor(getContext(), R.color.gray));
        setDataKeyViewTextColor(PRIMARY_VIEW,DataKeyView.DATA_VALUE_VIEW,ContextCompat.getColor(getContext(), R.color.cun_dataview_datakey_value_color));
        setDataKeyViewTextColor(NORMAL_VIEW,DataKeyView.DATA_NAME_VIEW,ContextCompat.getColor(getContext(), R.color.gray));
        setDataKeyViewTextColor(NORMAL_VIEW,DataKeyView.DATA_VALUE_VIEW,ContextCompat.getColor(getContext(), R.color.cun_dataview_datakey_value_color));
        DrawableUtils.setBackgroundDrawable(this,defaultBackgroundDrawable);
        if (mViewModel != null){
            mViewModel.setExtInfo(null);
        }
    }

    /**
     * The name color goes to the title and every data name, and the value color goes to every
     * value. The extra info is stored on the bound model, which onClick posts in its message, and
     * it is dropped if no model is bound yet.
     */
    public void applyAtmosphere(@ColorInt int numValueColor,@ColorInt int nameColor,@Nullable Drawable backgroundDrawable,@Nullable DataGroupModel.ExtInfo extInfo){
        mTitleTxtView.setTextColor(nameColor);
        setDataKeyViewTextColor(PRIMARY_VIEW,DataKeyView.DATA_NAME_VIEW,nameColor);
        setDataKeyViewTextColor(PRIMARY_VIEW,DataKeyView.DATA_VALUE_VIEW,numValueColor);
        setDataKeyViewTextColor(NORMAL_VIEW,DataKeyView.DATA_NAME_VIEW,nameColor);
        setDataKeyViewTextColor(NORMAL_VIEW,DataKeyView.DATA_VALUE_VIEW,numValueColor);
        DrawableUtils.setBackgroundDrawable(this,backgroundDrawable);
        if (mViewModel != null){
            mViewModel.setExtInfo(extInfo);
        }
    }

    /**
     * 作为内容显示的DataKey是否加触摸反馈
     *
     * @param isTouchable 是(true)否(false)
     */
    public void setTouchFeedback(boolean isTouchable) {
        // generateDataKeyView also reads this flag, so children added by later setViewModel calls
        // follow the current setting.
        setTouchFeedback = isTouchable;
        if (setTouchFeedback){
            MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
            // Each view gets its own selector instance, because a Drawable holds a single set of
            // bounds and state and cannot be shared between views.
            Drawable selectorDrawable = DrawableUtils.getSelectorDrawable(0,materialThemeColorBean.getPressedColor(),materialThemeColorBean.getRippleColor());
            DrawableUtils.setBackgroundDrawable(mTitleTxtView,selectorDrawable);//设置标题点击效果
            selectorDrawable = DrawableUtils.getSelectorDrawable(0,materialThemeColorBean.getPressedColor(),materialThemeColorBean.getRippleColor());
            DrawableUtils.setBackgroundDrawable(mPrimaryDataKeyView,selectorDrawable);//设置主要DataKey点击效果
            int leftChildCnt = mLeftChildGroup.getChildCount();
            for (int i = 0; i < leftChildCnt; i++) {
                selectorDrawable = DrawableUtils.getSelectorDrawable(0,materialThemeColorBean.getPressedColor(),materialThemeColorBean.getRippleColor());
                DrawableUtils.setBackgroundDrawable(mLeftChildGroup.getChildAt(i),selectorDrawable);//设置左侧次要DataKey点击效果
            }
            int rightChildCnt = mRightChildGroup.getChildCount();
            for (int i = 0; i < rightChildCnt;i++){
                selectorDrawable = DrawableUtils.getSelectorDrawable(0,materialThemeColorBean.getPressedColor(),materialThemeColorBean.getRippleColor());
                DrawableUtils.setBackgroundDrawable(mRightChildGroup.getChildAt(i),selectorDrawable);//设置右侧次要DataKey点击效果
            }
        }else {
            // Turning feedback off sets these backgrounds to null rather than restoring any
            // earlier background.
            DrawableUtils.setBackgroundDrawable(mTitleTxtView,null);
            DrawableUtils.setBackgroundDrawable(mPrimaryDataKeyView,null);
            int leftChildCnt = mLeftChildGroup.getChildCount();
            for (int i = 0; i < leftChildCnt; i++) {
                DrawableUtils.setBackgroundDrawable(mLeftChildGroup.getChildAt(i),null);
            }
            int rightChildCnt = mRightChildGroup.getChildCount();
            for (int i = 0; i < rightChildCnt;i++){
                DrawableUtils.setBackgroundDrawable(mRightChildGroup.getChildAt(i),null);
            }
        }
    }

    /**
     * 设置DataKeyView name和value的padding。默认值:
     * 左边padding：0dp
     * 上边padding：name为4dp，value为8dp
     * 右边padding：0dp
     * 下边padding：name为8dp，value为4dp
     *
     * @param leftPadding   左边padding(px)
     * @param topPadding    上边padding(px)
     * @param rightPadding  右边padding(px)
     * @param bottomPadding 下边padding(px)
     */
    public void setDataKeyViewPadding(@ViewType int dataViewType, int dataKeyType, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        // PRIMARY_VIEW changes only the primary key and is not remembered. NORMAL_VIEW restyles
        // every existing column child and records the values for children created later.
        switch (dataViewType) {
            case PRIMARY_VIEW:
                mPrimaryDataKeyView.setDataViewPadding(dataKeyType, leftPadding, topPadding, rightPadding, bottomPadding);
                break;
            case NORMAL_VIEW:
                int leftChildCount = mLeftChildGroup.getChildCount();
                for (int i = 0; i < leftChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mLeftChildGroup.getChildAt(i);
                    dataKeyView.setDataViewPadding(dataKeyType, leftPadding, topPadding, rightPadding, bottomPadding);
                }
                int rightChildCount = mRightChildGroup.getChildCount();
                for (int i = 0; i < rightChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mRightChildGroup.getChildAt(i);
                    dataKeyView.setDataViewPadding(dataKeyType, leftPadding, topPadding, rightPadding, bottomPadding);
                }
                // Here the key type is compared with the literals 1 and 2: 1 updates the name
                // holder and 2 the value holder. Any other value restyles existing children but is
                // not remembered.
                if (dataKeyType == 1){
                    mNormalViewDataNamePara.paddingLeft = leftPadding;
                    mNormalViewDataNamePara.paddingTop = topPadding;
                    mNormalViewDataNamePara.paddingRight = rightPadding;
                    mNormalViewDataNamePara.paddingBottom = bottomPadding;
                }else if (dataKeyType == 2){
                    mNormalViewDataValuePara.paddingLeft = leftPadding;
                    mNormalViewDataValuePara.paddingTop = topPadding;
                    mNormalViewDataValuePara.paddingRight = rightPadding;
                    mNormalViewDataValuePara.paddingBottom = bottomPadding;
                }
                break;
        }
    }

    /**
     * 设置DataKeyView name和value的gravity。默认值:Gravity.CENTER
     *
     * @param gravity Gravity.LEFT, Gravity.TOP,
     *                Gravity.RIGHT, Gravity.BOTTOM 等
     */
    public void setDataKeyViewGravity(@ViewType int dataViewType, int keyType, int gravity) {
        // Same split as the padding setter: the primary key is styled directly, while column
        // children are restyled and the gravity is remembered for later ones.
        switch (dataViewType) {
            case PRIMARY_VIEW:
                mPrimaryDataKeyView.setDataViewGravity(keyType, gravity);
                break;
            case NORMAL_VIEW:
                int leftChildCount = mLeftChildGroup.getChildCount();
                for (int i = 0; i < leftChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mLeftChildGroup.getChildAt(i);
                    dataKeyView.setDataViewGravity(keyType, gravity);
                }
                int rightChildCount = mRightChildGroup.getChildCount();
                for (int i = 0; i < rightChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mRightChildGroup.getChildAt(i);
                    dataKeyView.setDataViewGravity(keyType, gravity);
                }
                if (keyType == DataKeyView.DATA_NAME_VIEW){
                    mNormalViewDataNamePara.gravity = gravity;
                }else if (keyType == DataKeyView.DATA_VALUE_VIEW){
                    mNormalViewDataValuePara.gravity = gravity;
                }
                break;
        }
    }

    /**
     * 设置DataKeyView name和value的字体大小。默认值:
     * name为12sp
     * value为14sp
     */
    public void setDataKeyViewTextSize(@ViewType int dataViewType, int keyType, float textSize) {
        // The text size is passed to DataKeyView unchanged; for NORMAL_VIEW it is also kept for
        // children created later.
        switch (dataViewType) {
            case PRIMARY_VIEW:
                mPrimaryDataKeyView.setDataViewTextSize(keyType, textSize);
                break;
            case NORMAL_VIEW:
                int leftChildCount = mLeftChildGroup.getChildCount();
                for (int i = 0; i < leftChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mLeftChildGroup.getChildAt(i);
                    dataKeyView.setDataViewTextSize(keyType, textSize);
                }
                int rightChildCount = mRightChildGroup.getChildCount();
                for (int i = 0; i < rightChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mRightChildGroup.getChildAt(i);
                    dataKeyView.setDataViewTextSize(keyType, textSize);
                }
                if (keyType == DataKeyView.DATA_NAME_VIEW){
                    mNormalViewDataNamePara.textSize = textSize;
                }else if (keyType == DataKeyView.DATA_VALUE_VIEW){
                    mNormalViewDataValuePara.textSize = textSize;
                }
                break;
        }
    }

    /**
     * 设置DataKeyView name和value的字体颜色。默认值:
     * name为gray
     * value为cun_dataview_datakey_value_color
     */
    public void setDataKeyViewTextColor(@ViewType int dataViewType, int keyType, @ColorInt int textColor) {
        // Also used by both atmosphere methods; for NORMAL_VIEW the remembered color is what later
        // column children start with.
        switch (dataViewType) {
            case PRIMARY_VIEW:
                mPrimaryDataKeyView.setDataViewTextColor(keyType, textColor);
                break;
            case NORMAL_VIEW:
                int leftChildCount = mLeftChildGroup.getChildCount();
                for (int i = 0; i < leftChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mLeftChildGroup.getChildAt(i);
                    dataKeyView.setDataViewTextColor(keyType, textColor);
                }
                int rightChildCount = mRightChildGroup.getChildCount();
                for (int i = 0; i < rightChildCount; i++) {
                    DataKeyView dataKeyView = (DataKeyView) mRightChildGroup.getChildAt(i);
                    dataKeyView.setDataViewTextColor(keyType, textColor);
                }
                if (keyType == DataKeyView.DATA_NAME_VIEW){
                    mNormalViewDataNamePara.textColor = textColor;
                }else if (keyType == DataKeyView.DATA_VALUE_VIEW){
                    mNormalViewDataValuePara.textColor = textColor;
                }
                break;
        }
    }

    /**
     * 设置标题颜色
     *
     * @param textColor 字体颜色
     */
    public void setDataGroupTitleColor(@ColorInt int textColor) {
        // This color is not remembered, and restoreAtmosphere or applyAtmosphere overwrite it.
        mTitleTxtView.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        // The message carries the current model, including any extra info set by applyAtmosphere;
        // nothing is posted before a model is bound.
        if (btnId == R.id.data_group_title) {
            if (mViewModel != null) {
                DataGroupClickMessage message = new DataGroupClickMessage(mViewModel);
                BundlePlatform.postMessage(message);
            }
        }
    }

    @NonNull
    private DataKeyView generateDataKeyView(){
        // Built with the constructor context; the layout params let each child fill its column's
        // width.
        DataKeyView dataKeyView = new DataKeyView(mContext);
        dataKeyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        if (setTouchFeedback) {
            MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
            Drawable selectorDrawable = DrawableUtils.getSelectorDrawable(0,materialThemeColorBean.getPressedColor(),materialThemeColorBean.getRippleColor());
            DrawableUtils.setBackgroundDrawable(dataKeyView,selectorDrawable);
        }
        dataKeyView.setThousandSeg(true);
        dataKeyView.setDataValueBoldStyle(true);
        dataKeyView.setDataValueTypeFace(Typeface.MONOSPACE);
        // Column children show the value above the name and hide the tag, unlike the primary key,
        // which keeps its layout settings.
        dataKeyView.setDataViewTop(DataKeyView.DATA_VALUE_TOP);
        dataKeyView.setShowTag(false);
        // Applies the remembered value style, then the name style, so a new child matches children
        // restyled earlier through the NORMAL_VIEW setters.
        dataKeyView.setDataViewPadding(DataKeyView.DATA_VALUE_VIEW,mNormalViewDataValuePara.paddingLeft,mNormalViewDataValuePara.paddingTop,mNormalViewDataValuePara.paddingRight,mNormalViewDataValuePara.paddingBottom);
        dataKeyView.setDataViewGravity(DataKeyView.DATA_VALUE_VIEW,mNormalViewDataValuePara.gravity);
        dataKeyView.setDataViewTextSize(DataKeyView.DATA_VALUE_VIEW,mNormalViewDataValuePara.textSize);
        dataKeyView.setDataViewTextColor(DataKeyView.DATA_VALUE_VIEW,mNormalViewDataValuePara.textColor);

        dataKeyView.setDataViewPadding(DataKeyView.DATA_NAME_VIEW,mNormalViewDataNamePara.paddingLeft,mNormalViewDataNamePara.paddingTop,mNormalViewDataNamePara.paddingRight,mNormalViewDataNamePara.paddingBottom);
        dataKeyView.setDataViewGravity(DataKeyView.DATA_NAME_VIEW,mNormalViewDataNamePara.gravity);
        dataKeyView.setDataViewTextSize(DataKeyView.DATA_NAME_VIEW,mNormalViewDataNamePara.textSize);
        dataKeyView.setDataViewTextColor(DataKeyView.DATA_NAME_VIEW,mNormalViewDataNamePara.textColor);
        return dataKeyView;
    }
}
