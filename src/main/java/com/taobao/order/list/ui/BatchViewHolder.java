/*
 * Drives a batch-action bottom bar that already exists in the activity layout instead of inflating
 * its own. makeViewInternal looks the bar up and returns it. Binding a BasicInfo replaces the
 * bar's buttons with up to three buttons built from OrderTools.getBatchInfoList. Buttons are
 * placed from the right edge leftward. A click listener must be set before binding, because it is
 * attached only while buttons are being created. isVisibility reads the bar directly, so it needs
 * makeViewInternal to have run; setVisibility does nothing until then.
 */
package com.taobao.order.list.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.list.utils.OrderTools;
import com.taobao.order.template.BasicInfo;
import com.taobao.trade.order.core.R;

import java.util.List;

public class BatchViewHolder extends AbsHolder<Object> {
    private RelativeLayout mButtonLayout;
    private RelativeLayout mRelativeLayout;
    private AbsActivity mAbsAct;
    /**
     * Shared by all buttons; each button keeps its BasicInfo in its tag so the listener can tell
     * which action was pressed.
     */
    private View.OnClickListener mOnClickListener;

    public BatchViewHolder(AbsActivity act) {
        super(act);
        mAbsAct = act;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    private void initView(){
        // Looked up in the activity's own view hierarchy, so the activity's content must already
        // contain the bar.
        mRelativeLayout = (RelativeLayout) mAbsAct.findViewById(R.id.order_batch_bottom_bar);
        mButtonLayout = (RelativeLayout) mRelativeLayout.findViewById(R.id.order_list_batch_button_layout);
    }

    @SuppressLint("InflateParams")
    private void addButton(List<BasicInfo> buttonInfos){
        // A null or empty list returns before removeAllViews, so the previous buttons stay on
        // screen.
        if (null == buttonInfos || buttonInfos.size() == 0) {
            return;
        }
        mButtonLayout.removeAllViews();
        // Only the first three entries are considered, and an entry that is skipped still uses up
        // its index slot.
        for (int i = 0; i < buttonInfos.size() && i < 3; ++i) {
            BasicInfo info = buttonInfos.get(i);
            if (null == info || TextUtils.isEmpty(info.text)) {
                continue;
            }
            Button button;
            if (info.highlight) {
                // Inflated without a parent, so the layout XML's params are not applied; the
                // explicit params below set height, position and padding instead.
                button = (Button) LayoutInflater.from(mAbsAct).inflate(com.taobao.android.order.kit.R.layout.order_list_item_button_highlight, null);
            } else {
                button = (Button) LayoutInflater.from(mAbsAct).inflate(com.taobao.android.order.kit.R.layout.order_list_item_button, null);
            }
            button.setFocusable(false);
            button.setText(info.text);
            if(null != mOnClickListener) {
                button.setOnClickListener(mOnClickListener);
            }
            button.setTag(info);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    mAbsAct.getResources().getDimensionPixelSize(R.dimen.order_batch_btn_h));
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            // The first button is pinned to the right edge. Each later button gets LEFT_OF with
            // the loop index as the anchor id, plus a right margin.
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.LEFT_OF, i);
                params.rightMargin = mAbsAct.getResources().getDimensionPixelSize(R.dimen.order_batch_btn_right);
            }

            button.setLayoutParams(params);
            button.setPadding(mAbsAct.getResources().getDimensionPixelSize(R.dimen.order_batch_btn_padding), 0,
                    mAbsAct.getResources().getDimensionPixelSize(R.dimen.order_batch_btn_padding), 0);
            mButtonLayout.addView(button);
        }
    }

    public void setVisibility(int viewStatus){
        if(mRelativeLayout != null){
            mRelativeLayout.setVisibility(viewStatus);
        }
    }

    public boolean isVisibility(){
        return mRelativeLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        initView();
        return mRelativeLayout;
    }

    @Override
    public boolean bindDataInternal(Object info) {
        // Any other type reports false and leaves the bar unchanged.
        if(info instanceof BasicInfo){
            addButton(OrderTools.getBatchInfoList((BasicInfo)info));
            return true;
        }
        return false;
    }
}
