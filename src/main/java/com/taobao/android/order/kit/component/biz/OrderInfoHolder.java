/*
 * Fills the order-information area with one row per labelled value from the cell's
 * OrderInfoComponent entries. Rows are coloured by their highlight flag, and a copy button is
 * shown where the entry allows it. makeViewInternal caches the two text colours that
 * bindDataInternal later applies to each row.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.biz.OrderInfoComponent;

import java.util.List;

/**
 * 订单信息区域
 */
public class OrderInfoHolder extends AbsHolder<OrderCell> {

    /**
     * Colour for entries with highLight set. mNormalTextColor covers all other rows.
     */
    private int mHLTextColor;
    private int mNormalTextColor;

    public OrderInfoHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_detail_orderinfo, parent, false);
        mHLTextColor = getContext().getResources().getColor(R.color.order_detail_highlight_text_color);
        mNormalTextColor = getContext().getResources().getColor(R.color.order_detail_head_text_color);
        return layout;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        // mView is cast to ViewGroup and emptied, so every bind rebuilds its rows from scratch.
        ViewGroup layout = (ViewGroup) mView;
        layout.removeAllViews();
        if (cell.getComponentList() == null) {
            return false;
        }
        Component component;
        // Every OrderInfoComponent in the list contributes rows, in list order. Other component
        // types are skipped.
        for (Component tmpCompt : cell.getComponentList()) {
            if (tmpCompt == null) {
                continue;
            }
            if (!(tmpCompt instanceof OrderInfoComponent)) {
                continue;
            }
            component = tmpCompt;
            List<Component.LabelDesc> payinfos = ((OrderInfoComponent) component).getExtraPayInfos();
            // An OrderInfoComponent with no pay infos ends the bind with false at once, leaving in
            // place any rows already added from earlier components.
            if (payinfos == null || payinfos.isEmpty()) {
                return false;
            }
            for (final Component.LabelDesc desc : payinfos) {
                // Entries missing a name or a value produce no row.
                if (desc == null || TextUtils.isEmpty(desc.name) || TextUtils.isEmpty(desc.value)) {
                    continue;
                }

                // Each row is inflated without a parent and appended, so rows keep the order of
                // their entries.
                View child = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_orderinfo_item, null);
                TextView nameTv = (TextView) child.findViewById(R.id.biz_label_desc_title);
                TextView valueTv = (TextView) child.findViewById(R.id.biz_label_desc_value);
                Button button = (Button) child.findViewById(R.id.biz_label_copy);

                nameTv.setText(desc.name);
                valueTv.setText(desc.value);
                if (desc.highLight) {
                    nameTv.setTextColor(mHLTextColor);
                    valueTv.setTextColor(mHLTextColor);
                } else {
                    nameTv.setTextColor(mNormalTextColor);
                    valueTv.setTextColor(mNormalTextColor);
                }
                if (desc.copy) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            // Copies the entry's value as plain text under the clipboard label
                            // OrderId, then shows a short confirmation toast.
                            ClipData clip = ClipData.newPlainText("OrderId", desc.value);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(OrderInfoHolder.this.getContext(), "订单号已复制成功！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // A hidden button also has its listener removed.
                    button.setVisibility(View.GONE);
                    button.setOnClickListener(null);
                }
                layout.addView(child);

            }
        }

        // Returns true even when no OrderInfoComponent or no valid entry was found.
        return true;
    }

    public static class Factory implements ICellHolderFactory<OrderInfoHolder> {

        @Override
        public OrderInfoHolder create(Context context) {
            return new OrderInfoHolder(context);
        }
    }
}
