/*
 * Shows a data group as a title bar above two columns of DataKeyView rows, one row per data key in
 * the bound DataGroupModel. setViewModel builds or resizes the columns and then binds each row.
 * Key i goes to the left column when i is even and to the right column when i is odd, at position
 * i / 2. Later updateViewModel calls refresh the existing rows by data key and never change how
 * many rows there are. The model last passed to setViewModel is the baseline for resizing and the
 * payload posted when the title bar is tapped.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

public class DataGroupZeroView extends PercentRelativeLayout implements View.OnClickListener {
    private static final String TAG = DataGroupZeroView.class.getSimpleName();

    private Context mContext;

    /**
     * Model from the last setViewModel that got past the checks; it stays null until then. While
     * it is null, updateViewModel and title-bar clicks do nothing, and the next setViewModel
     * builds every row from scratch.
     */
    private DataGroupModel mViewModel;

    /**
     * Even-indexed keys go in this column and odd-indexed keys in mRightChildGroup, so for n keys
     * the left column holds ceil(n / 2) rows and the right holds floor(n / 2); with 5 keys that is
     * 3 and 2.
     */
    private LinearLayout mLeftChildGroup;
    private LinearLayout mRightChildGroup;
    private TextView mDataModuleTile;
    private TextView mTxtTagView;
    private ImageView mImgTagView;
    private ImageView mNextFlag;

    public DataGroupZeroView(Context context) {
        this(context, null);
    }

    public DataGroupZeroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataGroupZeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        mContext = context;
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cun_dataview_widget_datagroup, this, true);
        mDataModuleTile = (TextView) findViewById(R.id.data_module_title);
        mTxtTagView = (TextView) findViewById(R.id.data_module_text_tag);
        mImgTagView = (ImageView) findViewById(R.id.data_module_img_tag);
        mNextFlag = (ImageView) findViewById(R.id.data_module_next_flag);
        mLeftChildGroup = (LinearLayout) findViewById(R.id.data_module_leftgroup);
        mRightChildGroup = (LinearLayout) findViewById(R.id.data_module_rightgroup);

        View titleBarView = findViewById(R.id.data_module_titlebar);
        MaterialThemeColorBean themeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
        // The selector uses 0 as its normal color and the theme's pressed and ripple colors for
        // touch feedback; generateDataKeyView gives every row the same kind of selector.
        DrawableUtils.setBackgroundDrawable(titleBarView, DrawableUtils
            .getSelectorDrawable(0, themeColorBean.getPressedColor(), themeColorBean.getRippleColor()));

        titleBarView.setOnClickListener(this);
    }

    public void setViewModel(DataGroupModel viewModel) {
        // A null model, or one without a key list, is ignored and the current display stays as it
        // was.
        if (viewModel == null || viewModel.getDataKeyList() == null) {
            return;
        }
        // The resize steps below read the previous model's list size, so a bound model whose list
        // is now null cannot be compared; debug builds throw and release builds return without
        // changes.
        if (mViewModel != null && mViewModel.getDataKeyList() == null) {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the view model's dataKeyList is null");
            }
            return;
        }

        mDataModuleTile.setText(viewModel.getGroupName());
        setDataGroupTag(viewModel.getTag());

        mNextFlag.setVisibility(TextUtils.isEmpty(viewModel.getUrlSchema()) ? View.GONE : View.VISIBLE);

        // With no previous model both columns are still empty, so one row is created per key; for
        // example, 3 keys add rows to the left, right and left columns in that order.
        if (mViewModel == null) {
            //dynamic add child view
            int childCount = viewModel.getDataKeyList().size();
            for (int i = 0; i < childCount; i++) {
                if (i % 2 == 0) {
                    mLeftChildGroup.addView(generateDataKeyView());
                } else {
                    mRightChildGroup.addView(generateDataKeyView());
                }
            }
        } else if (mViewModel.getDataKeyList().size() < viewModel.getDataKeyList().size()) {
            // Growing: new rows are created only for indices from the old size upward, each
            // appended to the end of its column; going from 3 to 6 keys adds index 3 on the right,
            // 4 on the left and 5 on the right, giving 3 rows per column.
            int start = mViewModel.getDataKeyList().size();
            int end = viewModel.getDataKeyList().size();
            for (int i = start; i < end; i++) {
                if (i % 2 == 0) {
                    mLeftChildGroup.addView(generateDataKeyView());
                } else {
                    mRightChildGroup.addView(generateDataKeyView());
                }
            }
        } else if (mViewModel.getDataKeyList().size() > viewModel.getDataKeyList().size()) {
            // Shrinking runs from the highest index down, so each removal takes the last row of
            // its column and the i / 2 positions still to remove stay valid; going from 5 to 2
            // keys removes left 2, right 1, then left 1.
            int start = mViewModel.getDataKeyList().size() - 1;
            int end = viewModel.getDataKeyList().size();
            for (int i = start; i >= end; i--) {
                if (i % 2 == 0) {
                    mLeftChildGroup.removeViewAt(i / 2);
                } else {
                    mRightChildGroup.removeViewAt(i / 2);
                }
            }
        }

        // Every row is rebound, including when the size is unchanged. The cast works only if both
        // columns hold nothing but rows from generateDataKeyView, with counts matching the steps
        // above.
        int childCount = viewModel.getDataKeyList().size();
        for (int i = 0; i < childCount; i++) {
            if (i % 2 == 0) {
                DataKeyView keyView = (DataKeyView) mLeftChildGroup.getChildAt(i / 2);
                keyView.setViewModel(viewModel.getDataKeyList().get(i));
            } else {
                DataKeyView keyView = (DataKeyView) mRightChildGroup.getChildAt(i / 2);
                keyView.setViewModel(viewModel.getDataKeyList().get(i));
            }
        }
        // The model is stored only after the rows are bound, so the early returns above keep the
        // previous model as the resize baseline.
        mViewModel = viewModel;
    }

    private void setDataGroupTag(@Nullable String tag) {
        // A tag accepted by SimpleMethodUtils.isHttpUrl is treated as an image URL and passed,
        // with the image view, to CommonMethodUtils.loadDataImgTag. Any other non-empty tag is
        // shown as text, and an empty or null tag hides both views.
        if (!TextUtils.isEmpty(tag)) {
            if (SimpleMethodUtils.isHttpUrl(tag)) {
                mTxtTagView.setVisibility(View.GONE);
                CommonMethodUtils.loadDataImgTag(mImgTagView, tag);
            } else {
                mImgTagView.setVisibility(View.GONE);
                mTxtTagView.setVisibility(View.VISIBLE);
                mTxtTagView.setText(tag);
            }
        } else {
            mImgTagView.setVisibility(View.GONE);
            mTxtTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Deprecation
     *
     * @see #updateViewModel(DataGroupModel) 更新ViewModel
     */
    @Deprecated
    public void updateViewModel(@NonNull String groupKey, @NonNull Map<String, String> dataValueMaps) {
        Logger.d(TAG, "Latest DataValue-->" + dataValueMaps);
        // Nothing is pushed when the key is empty, the map is empty, no model is bound, or the key
        // names a different group; otherwise every row in both columns receives the whole map.
        if (TextUtils.isEmpty(groupKey) || dataValueMaps.size() == 0 ||
            mViewModel == null || !groupKey.equals(mViewModel.getGroupKey())) {
            return;
        }

        int leftDataKeyChildCount = mLeftChildGroup.getChildCount();
        for (int i = 0; i < leftDataKeyChildCount; i++) {
            DataKeyView keyView = (DataKeyView) mLeftChildGroup.getChildAt(i);
            keyView.updateDataValue(dataValueMaps);
        }

        int rightDataKeyChildCount = mRightChildGroup.getChildCount();
        for (int i = 0; i < rightDataKeyChildCount; i++) {
            DataKeyView keyView = (DataKeyView) mRightChildGroup.getChildAt(i);
            keyView.updateDataValue(dataValueMaps);
        }
    }

    public void updateViewModel(@NonNull DataGroupModel dataGroupModel) {
        // Ignored until setViewModel has bound a model.
        // The column layout is not resized here; keys are matched by data key only.
        if (mViewModel == null || !TextUtils.equals(dataGroupModel.getGroupKey(), mViewModel.getGroupKey()) || dataGroupModel
            .getDataKeyList() == null) {
            return;
        }

        // The title, tag and next arrow are refreshed from the new model, but mViewModel is not
        // replaced, so click messages and the next setViewModel resize still use the model from
        // setViewModel.
        mDataModuleTile.setText(dataGroupModel.getGroupName());
        setDataGroupTag(dataGroupModel.getTag());

        mNextFlag.setVisibility(TextUtils.isEmpty(dataGroupModel.getUrlSchema()) ? View.GONE : View.VISIBLE);

        //更新Data Module下的每一个DataKey
        Map<String, DataKeyModel> dataKeyMaps = new HashMap<>();
        // Entries are keyed by data key; when two entries share a key, the later one in the list
        // wins because HashMap.put replaces the earlier value.
        for (DataKeyModel viewModel : dataGroupModel.getDataKeyList()) {
            dataKeyMaps.put(viewModel.getDataKey(), viewModel);
        }

        int leftDataKeyChildCount = mLeftChildGroup.getChildCount();
        for (int i = 0; i < leftDataKeyChildCount; i++) {
            DataKeyView keyView = (DataKeyView) mLeftChildGroup.getChildAt(i);
            keyView.updateViewModel(dataKeyMaps);
        }

        int rightDataKeyChildCount = mRightChildGroup.getChildCount();
        for (int i = 0; i < rightDataKeyChildCount; i++) {
            DataKeyView keyView = (DataKeyView) mRightChildGroup.getChildAt(i);
            keyView.updateViewModel(dataKeyMaps);
        }
    }

    @NonNull
    private View generateDataKeyView() {
        DataKeyView view = new DataKeyView(mContext);
        // Rows fill their column's width and wrap their height; the sides get 16 dp of padding and
        // the top and bottom 6 dp, converted to pixels for the current display.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        int top = UIUtil.dipToPx(mContext, 6f);
        view.setPadding(UIUtil.dipToPx(mContext, 16f), top, UIUtil.dipToPx(mContext, 16f), UIUtil.dipToPx(mContext, 6f));
        MaterialThemeColorBean themeBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
        DrawableUtils.setBackgroundDrawable(view, DrawableUtils
            .getSelectorDrawable(0, themeBean.getPressedColor(), themeBean.getRippleColor()));

        // The name and value views are styled separately: left-centered gravity, text sizes 12 and 16,
        // and different padding.
        view.setDataViewPadding(DataKeyView.DATA_NAME_VIEW, 0, UIUtil.dipToPx(mContext, 2f), 0, UIUtil.dipToPx(mContext, 2f));
        view.setDataViewGravity(DataKeyView.DATA_NAME_VIEW, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setDataViewTextSize(DataKeyView.DATA_NAME_VIEW, 12);

        view.setDataViewPadding(DataKeyView.DATA_VALUE_VIEW, UIUtil.dipToPx(mContext, 4f), 0, UIUtil.dipToPx(mContext, 4f), 0);
        view.setDataViewGravity(DataKeyView.DATA_VALUE_VIEW, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setDataViewTextSize(DataKeyView.DATA_VALUE_VIEW, 16);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's id is handled, and only once a model is bound; the posted message
        // carries the model from the last setViewModel.
        if (v.getId() == R.id.data_module_titlebar && mViewModel != null) {
            BundlePlatform.postMessage(new DataGroupClickMessage(mViewModel));
        }
    }

}
