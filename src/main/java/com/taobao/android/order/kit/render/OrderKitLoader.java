/*
 * Kit loader whose constructor copies screen size and density into static Constants fields when
 * the params map holds a Context under the "context" key. It also builds OrderListAdapter
 * instances tied to an event namespace. load and unload have empty bodies.
 */
package com.taobao.android.order.kit.render;

import android.content.Context;
import android.view.WindowManager;

import com.taobao.android.order.kit.adapter.OrderListAdapter;
import com.taobao.android.order.kit.adapter.SplitJoinRule;
import com.taobao.android.order.kit.adapter.SplitJoinRuleImpl;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.trade.protocol.TradeKitLoader;

import java.util.Map;

public class OrderKitLoader implements TradeKitLoader {

    public static String CONTEXT = "context";

    public OrderKitLoader(Map<String, Object> params) {
        initParam(params);
    }

    private void initParam(Map<String, Object> params) {

        if (params == null) {
            return;
        }

        // A null map, a missing key or a non-Context value leaves Constants unchanged. These
        // values are shared static state, so a later loader overwrites them.
        if (params.containsKey(CONTEXT) && params.get(CONTEXT) instanceof Context) {
            Context context = (Context) params.get(CONTEXT);
            WindowManager wm2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Constants.screen_height = wm2.getDefaultDisplay().getHeight();
            Constants.screen_width = wm2.getDefaultDisplay().getWidth();
            Constants.screen_density = context.getResources().getDisplayMetrics().density;
        }
    }

    @Override
    public void load(Map<String, Object> params) {

    }

    /**
     * Returns a new adapter on each call, and the loader keeps no reference to it.
     */
    public OrderListAdapter newListAdapter(SplitJoinRule splitJoinRule, String eventNameSpace) {
        OrderListAdapter orderListAdapter = new OrderListAdapter();
        orderListAdapter.setSplitJoinRule(splitJoinRule);
        orderListAdapter.setEventNameSpace(eventNameSpace);
        return orderListAdapter;
    }

    public OrderListAdapter newListAdapter(String eventNameSpace) {
        // When the caller supplies no rule, each adapter gets its own new SplitJoinRuleImpl.
        SplitJoinRule splitJoinRule = new SplitJoinRuleImpl();
        return newListAdapter(splitJoinRule, eventNameSpace);
    }

    @Override
    public void unload() {

    }
}
