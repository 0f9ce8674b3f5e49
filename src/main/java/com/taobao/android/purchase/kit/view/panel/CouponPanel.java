/*
 * Read-only coupon panel: fillData sets the title and hands the component's options to a
 * CouponAdapter for the list. The OK button is hidden and the cancel button is relabelled as a
 * close button, so closing changes nothing.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.CouponAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

public class CouponPanel extends PopupPanel<CouponComponent> {

    private ListView listView;

    public CouponPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View containView = View.inflate(activity, R.layout.purchase_panel_coupon, null);
        listView = (ListView) containView.findViewById(R.id.lv_coupon);
        return containView;
    }

    @Override
    public void fillData(CouponComponent data) {
        setTitle(data.getDetailTitle());
        listView.setAdapter(new CouponAdapter(data.getOptions()));
    }

    @Override
    protected void initTvOK() {
        // With OK gone, the relabelled cancel button is the only button left on the panel.
        TextView tvOK = (TextView) vContent.findViewById(R.id.tv_OK);
        tvOK.setVisibility(View.GONE);
    }

    @Override
    protected void initTvCancel() {
        // The parent setup runs first, and only the label is replaced afterwards.
        super.initTvCancel();
        TextView tvCancel = (TextView) vContent.findViewById(R.id.tv_cancel);
        tvCancel.setText(activity.getString(R.string.purchase_panel_close_btn_text));
    }

    @Override
    public void confirm() {
        /**
         * 点关闭不做任何处理
         */
    }
}
