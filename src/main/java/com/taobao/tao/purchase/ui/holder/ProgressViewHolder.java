/*
 * Progress overlay holder whose show and dismiss toggle the container's visibility while the
 * inflated content stays attached.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;

import com.taobao.tao.purchase.core.R;

public class ProgressViewHolder extends FixedViewHolder {


    public ProgressViewHolder(Context ctx) {
        super(ctx);
    }

    @Override
    protected View inflateContentView() {
        return View.inflate(context,R.layout.purchase_progress_layout,parent);
    }


    public void show(){
        parent.setVisibility(View.VISIBLE);
    }

    public void dismiss(){
        // GONE removes the overlay from layout, so it neither covers nor takes space in the views
        // beneath it.
        parent.setVisibility(View.GONE);
    }



}
