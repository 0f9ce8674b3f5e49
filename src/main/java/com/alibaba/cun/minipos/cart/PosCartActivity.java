/*
 * Cart page reached through the "pos/cart" route. It builds a content controller and a settlement
 * controller over two zones of its layout and refreshes both on each resume. It listens on the
 * default EventBus for order-build failures and close requests. The page attaches itself to
 * PurchaseContext in onCreate and detaches in onDestroy. Each controller registers with EventBus
 * on its own, so both must be released there too.
 */
package com.alibaba.cun.minipos.cart;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.widget.CunPartnerToolbar;
import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.event.CloseCartPageEvent;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.message.BuildOrderFailedMessage;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

@TrackAnnotation(pageName = "Page_Cun_Partner_Chart", spm="11117653")
@BundleAction(uri = "pos/cart")
public class PosCartActivity extends Activity{
    private CunPartnerToolbar titleBar;
    private PosCartContentController contentController;
    private PosCartSettlementController settlementController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_pos_activity_cart);
        titleBar = (CunPartnerToolbar)findViewById(R.id.my_title);

        settlementController =
                new PosCartSettlementController(findViewById(R.id.pos_cart_settlement_zone));
        contentController =
                new PosCartContentController(findViewById(R.id.pos_cart_content_container));
        // This pairs with detachActivity in onDestroy, so PurchaseContext only holds the page
        // while it exists.
        PurchaseContext.getInstance().attachActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Both controllers read CartManager again on resume, so cart changes made on other pages
        // show when the user returns.
        contentController.update();
        settlementController.update();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        PurchaseContext.getInstance().detachActivity(this);
        // The activity and both controllers are separate EventBus subscribers. Each one has to
        // unregister, or the bus keeps it reachable after the page is gone.
        EventBus.getDefault().unregister(this);
        if(contentController!=null){
            contentController.release();
        }
        if(settlementController!=null){
            settlementController.release();
        }
    }

    @Keep
    public void onEventMainThread(BuildOrderFailedMessage message){
        // For "invalid_product", the keys of invalids are the goods to mark as invalid. The toast
        // shows the first value, or the default text if that value is blank. It calls next() on
        // the values, so the map needs at least one entry here.
        if("invalid_product".equals(message.errorCode)){
            CartManager.getInstance().markInvalidGoods(message.invalids.keySet());
            Toast.makeText(this,
                    StringUtil.defaultIfBlank(message.invalids.values().iterator().next(),
                    "去除部分已失效无法购买的商品，请重新购买"),Toast.LENGTH_SHORT).show();
        }else{
            // Any other error code shows the server's errorMsg, falling back to a generic retry
            // message when it is blank.
            Toast.makeText(this,
                    StringUtil.defaultIfBlank(message.errorMsg,
                            "服务端异常，请稍后重试"),Toast.LENGTH_SHORT).show();
        }
    }

    @Keep
    public void onEventMainThread(CloseCartPageEvent event){
        // Another part of the bundle can close the cart by posting CloseCartPageEvent.
        finish();
    }
}
