/*
 * Base for holders whose views sit directly in containers of the purchase activity. The container
 * is looked up in the activity by id, the subclass inflates content into it, and makeView returns
 * the container rather than the inflated view.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.PurchaseCoreActivity;

/**
 * Highest view holder that sits on activity directly
 */
public abstract class FixedViewHolder extends PurchaseViewHolder{

    protected ViewGroup parent;
    // all the fixed view are in activity
    protected PurchaseCoreActivity activity;

    public FixedViewHolder(Context ctx) {
        super(ctx);
        activity = (PurchaseCoreActivity)ctx;
    }

    /**
     * The id must exist in the activity's current layout, and this must be called before makeView.
     */
    public void setParentContainer(int containerLayoutId){
        parent = (ViewGroup) activity.findViewById(containerLayoutId);
    }

    @Override
    public View makeView() {
        View v2 = inflateContentView();
        // View.inflate with a non-null root returns the root itself, so this branch runs only when
        // the subclass returned a view that is not yet attached.
        if(parent != v2) {
            // fixed params
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(v2, lp);
        }
        return parent;
    }

    @Override
    public void bindData() {
        // noop
    }

    protected abstract View inflateContentView();

}
