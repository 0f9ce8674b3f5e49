/*
 * Renders an order cell's seller row: the shop name, the shop icon and, unless the storage
 * component marks the shop disabled, a tap target that posts a shop event. makeViewInternal
 * inflates the row and caches three of its views. bindDataInternal then fills those views from the
 * first SellerComponent in the cell's component list. The click listener and the trailing arrow
 * are set in both branches, so a rebind overwrites whatever an earlier binding left.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.biz.SellerComponent;

public class SellerHolder extends AbsHolder<OrderCell> {

    private View mSellerView;

    private TextView mShopNameTextView;

    private AliImageView mShopIconImageView;

    public SellerHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        // With attachToRoot false, the parent only supplies the root's layout params; adding the
        // view to the parent is left to the caller.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_detail_seller, parent, false);
        mShopNameTextView = (TextView) itemView.findViewById(R.id.tv_shopName);
        // findViewById returns null if the layout has no view with this id, which is why the icon
        // is null-checked before every use.
        mShopIconImageView = (AliImageView) itemView.findViewById(R.id.order_icon_shop);
        mSellerView = itemView.findViewById(R.id.rl_seller);
        return itemView;
    }

    @Override
    protected boolean bindDataInternal(final OrderCell cell) {
        // The storage component is needed both for the disabled flag and as the click event
        // payload. Returning false here leaves every view untouched.
        if (cell.getComponentList() == null
            || cell.getStorageComponent() == null)
            return false;

        SellerComponent sellerComponent;
        String shopName = "";
        // Only the first non-null SellerComponent is bound, because the break at the end of the
        // body stops the loop. If the list holds none, the views keep their previous content and
        // the method still returns true.
        for (Component component : cell.getComponentList()) {
            if (component == null || !(component instanceof SellerComponent))
                continue;

            sellerComponent = (SellerComponent) component;

            // The shop name falls back to the nick, then to an empty string; for example, name ""
            // and nick "abc" shows "abc".
            if (!TextUtils.isEmpty(sellerComponent.getShopName())) {
                shopName = sellerComponent.getShopName();
            } else if (!TextUtils.isEmpty(sellerComponent.getShopNick())) {
                shopName = sellerComponent.getShopNick();
            }
            mShopNameTextView.setText(shopName);

            if (mShopIconImageView != null) {
                String shopIcon = sellerComponent.getShopIcon();
                if (!TextUtils.isEmpty(shopIcon)) {
                    ImageManagerHelper.getInstance().loadImageUrl(shopIcon, mShopIconImageView, false);
                } else {
                    mShopIconImageView.setImageResource(R.drawable.order_tb_icon_detail_shop);
                }
            }

            if (!cell.getStorageComponent().isShopDisable()) {
                mSellerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postEvent(EventId.EVENT_ID_SHOP, new EventParam(cell.getStorageComponent()));
                    }
                });

                // setCompoundDrawables draws the drawable with the bounds it already has, so they
                // are set to its minimum size first; without them the arrow would take no space.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.order_head_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mShopNameTextView.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Clearing both the listener and the arrow keeps a disabled shop from staying
                // tappable after a rebind.
                mSellerView.setOnClickListener(null);
                mShopNameTextView.setCompoundDrawables(null, null, null, null);
            }

            break;
        }

        return true;
    }

    public static class Factory implements ICellHolderFactory<SellerHolder> {

        @Override
        public SellerHolder create(Context context) {
            return new SellerHolder(context);
        }
    }
}
