/*
 * Builds and drives the activity's fixed views: the action bar, bottom bar, floating tips and
 * progress overlay. The constructor creates the four holders, attaches each to its container in
 * the activity layout and inflates its content. populateComponents then pulls the needed
 * components out of a BuyEngine, and reloadData binds them to the bottom bar and tips holders. The
 * progress holder is shown and hidden on demand.
 */
package com.taobao.tao.purchase.ui;

import android.content.Context;

import com.taobao.tao.purchase.core.R;
import com.taobao.tao.purchase.model.BottomSyntheticComponent;
import com.taobao.tao.purchase.ui.holder.ActionBarViewHolder;
import com.taobao.tao.purchase.ui.holder.BottomViewHolder;
import com.taobao.tao.purchase.ui.holder.FloatTipsViewHolder;
import com.taobao.tao.purchase.ui.holder.ProgressViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * Peer of the whole composition
 */
public class PurchaseViewFrame {

    private BottomViewHolder bottomViewHolder;
    /**
     * Wraps the submit-order and real-pay components so the bottom bar can bind both as one
     * component; it is rebuilt on each populateComponents call.
     */
    private BottomSyntheticComponent bottomSyntheticComponent;
    /**
     * May be null when the engine has no floating-tips component, in which case the tips container
     * is hidden on binding.
     */
    private FloatTipsComponent floatTipsComponent;
    private FloatTipsViewHolder floatTipsViewHolder;
    private ActionBarViewHolder actionBarViewHolder;
    private ProgressViewHolder progressViewHolder;

    /**
     * The context is passed on to every holder, and FixedViewHolder casts it to the purchase
     * activity, so it must be that activity with its layout already set.
     */
    public PurchaseViewFrame(Context ctx) {
        actionBarViewHolder = (ActionBarViewHolder) MiscViewFactory.make(ctx, 1);
        bottomViewHolder = (BottomViewHolder) MiscViewFactory.make(ctx, 2);
        floatTipsViewHolder = (FloatTipsViewHolder)MiscViewFactory.make(ctx, 0);
        progressViewHolder = (ProgressViewHolder)MiscViewFactory.make(ctx, 3);
        // Containers must be set before makeView, because inflation attaches the content into the
        // container found here.
        actionBarViewHolder.setParentContainer(R.id.rl_action_bar);
        bottomViewHolder.setParentContainer(R.id.rl_bottom_bar);
        progressViewHolder.setParentContainer(R.id.rl_progress);
        floatTipsViewHolder.setParentContainer(R.id.rl_float_tips);
        actionBarViewHolder.makeView(null);
        bottomViewHolder.makeView(null);
        progressViewHolder.makeView(null);
        floatTipsViewHolder.makeView(null);
    }

    /**
     * Collects the components shown by the fixed views from the engine.
     * @param engine
     */
    public void populateComponents(BuyEngine engine){
        // The submit-order and real-pay components may be missing; BottomViewHolder treats a null
        // for either as a case of its own.
        SubmitOrderComponent submitOrderComponent = (SubmitOrderComponent)engine.getComponentByTag(ComponentTag.SUBMIT_ORDER, null);
        RealPayComponent realPayComponent = (RealPayComponent)engine.getComponentByTag(ComponentTag.REAL_PAY, null);
        bottomSyntheticComponent = new BottomSyntheticComponent();
        bottomSyntheticComponent.submitOrderComponent = submitOrderComponent;
        bottomSyntheticComponent.realPayComponent = realPayComponent;
        floatTipsComponent = (FloatTipsComponent) engine.getComponentByType(ComponentType.FLOATTIPS);
    }

    /**
     * Binds the components gathered by the last populateComponents call, so that call must come
     * first or null components are passed on.
     */
    public void reloadData(){
        bottomViewHolder.bindData(bottomSyntheticComponent);
        floatTipsViewHolder.bindData(floatTipsComponent);
    }

    /**
     * Only toggles the visibility of the progress container; its content was inflated once in the
     * constructor.
     */
    public void showProgressView(){
        this.progressViewHolder.show();
    }

    public void dismissProgressView(){
        this.progressViewHolder.dismiss();
    }

}
