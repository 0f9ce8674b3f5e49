/*
 * Shows a fixed configuration entry inflated from its layout. The whole view acts as its own click
 * listener, and each tap posts a DataKeyConfigClickMessage, which carries no data, through
 * BundlePlatform.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.message.DataKeyConfigClickMessage;

public class DataKeyConfigView extends RelativeLayout implements View.OnClickListener {

    public DataKeyConfigView(Context context) {
        this(context, null);
    }

    public DataKeyConfigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataKeyConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cun_dataview_widget_datakeyconfig, this, true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing is bound to this view, so every tap posts the same empty message.
        BundlePlatform.postMessage(new DataKeyConfigClickMessage());
    }
}
