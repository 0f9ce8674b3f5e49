/*
 * Action bar holder whose back button forwards clicks to the activity's back handler.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;

import com.taobao.tao.purchase.core.R;

public class ActionBarViewHolder extends FixedViewHolder {

    public ActionBarViewHolder(Context ctx) {
        super(ctx);
    }

    @Override
    protected View inflateContentView() {
        // With a non-null container, View.inflate attaches the layout to it and returns the
        // container, so the lookup of btn_back searches the whole container.
        View v = View.inflate(context,R.layout.purchase_action_bar,parent);
        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackClicked(view);
            }
        });
        return v;
    }


}
