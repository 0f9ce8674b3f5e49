/*
 * Screen for the refund list. onCreate sets the layout, makes a RefundOrderViewBuilder with this
 * activity as both host and action-bar listener, and asks it for the first page. Key presses reach
 * the builder's panel first, and data-change calls are passed straight to the builder.
 */
package com.taobao.refundorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.order.pojo.refundorder.querylist.ViewModules;
import com.taobao.cun.bundle.order.R;
import com.taobao.refundorder.ui.RefundOrderViewBuilder;

import java.util.List;

/**
 * The refund list screen: the view builder fills its list from the refund list API, first page
 * on start.
 */
public class RefundOrderListActivity extends AppCompatActivity implements RefundOrderViewBuilder.OnActionBarStatusChangeListener {
    private RefundOrderViewBuilder mViewBuilder;
    /**
     * Never assigned in this class, so it keeps its default false; onCreate and isSelectTaobaoTab
     * both pass that value on.
     */
    private boolean mSelectTaobaoTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_order_list_activity);
        mViewBuilder = new RefundOrderViewBuilder(this, this);
        mViewBuilder.onRefreshFristPage(mSelectTaobaoTab);
    }

    public boolean isSelectTaobaoTab() {
        return mSelectTaobaoTab;
    }

    /**
     * Menu changes reported by the builder are ignored here.
     */
    @Override
    public void onMenuChange(boolean showMenuApply, boolean showTaobaoTab) {
    }

    public void notifyDataSetChanged(List<ViewModules> viewModulesList, int itemPosition, String updateType) {
        mViewBuilder.notifyDataSetChanged(viewModulesList, itemPosition, updateType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The builder's panel sees the key first; the activity handles it only when the panel
        // returns false.
        return mViewBuilder.onPanelKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
