/*
 * Controls the cart list. It binds the goods selected in CartManager to a recycler view and shows
 * an empty zone instead when nothing is selected. The empty zone's add button routes to the
 * add-goods page. The constructor registers with EventBus and release() unregisters it. A
 * CartChangeEvent reloads the list only when the changed item's quantity has reached zero.
 */
package com.alibaba.cun.minipos.cart;

import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.event.CartChangeEvent;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.manager.GoodsWrapper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.UrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PosCartContentController implements View.OnClickListener{
    private View content;
    private XRecyclerView contentView;
    private PosCartGoodAdapter adapter;
    private View emptyView;

    public PosCartContentController(View view){
        content = view;
        contentView = (XRecyclerView) content.findViewById(R.id.pos_cart_content_list);
        adapter = new PosCartGoodAdapter();
        contentView.setAdapter(adapter);
        contentView.setLayoutManager(new LinearLayoutManager(content.getContext()));
        // The list holds the whole selection in one load, so pull-to-refresh and load-more are
        // both switched off.
        contentView.setPullRefreshEnabled(false);
        contentView.setLoadingMoreEnabled(false);
        emptyView = content.findViewById(R.id.pos_cart_empty_zone);
        emptyView.findViewById(R.id.pos_cart_add_goods)
                .setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    public void update(){
        ArrayList<GoodsWrapper> data =
                CartManager.getInstance().getSelectedGoods();
        // The data is handed over even when it is null, and the adapter then reports zero rows.
        adapter.setData(data);

        // A null or empty selection hides the list and shows the empty zone. Otherwise the reverse
        // applies.
        if(data==null || data.isEmpty()){
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void release(){
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pos_cart_add_goods) {
            // Routes through the cunpartner scheme with host pos/addGoods.
            BundlePlatform.router(view.getContext(),
                    new UrlBuilder().setScheme("cunpartner").setHost("pos/addGoods")
                            .build());
        }
    }

    @Keep
    public void onEventMainThread(CartChangeEvent cce){
        // Only a drop to zero reloads the list. For example, confirming a reduction from 1 to 0 in
        // a row removes that row, while a change from 3 to 2 leaves the bound list as it is.
        if(cce.getChangedItem().getQuantity() == 0){
            update();
        }
    }
}
