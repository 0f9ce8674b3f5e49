/*
 * Renders the shop header of an order cell: shop icon and name, order status, auto-confirm time
 * and an optional selection checkbox. makeViewInternal inflates the layout and caches the views.
 * bindDataInternal needs a component list and a storage component. It keeps the storage component
 * in a field, then fills each part from the seller, status, item and checkbox components. The shop
 * click, status click and checkbox events all carry that stored component, so they reflect the
 * latest bind. The holder is itself the click listener for the shop area and the change listener
 * for the checkbox.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.basic.CheckBoxComponent;
import com.taobao.order.component.biz.ItemComponent;
import com.taobao.order.component.biz.SellerComponent;
import com.taobao.order.component.biz.StatusComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

public class HeadHolder extends AbsHolder<OrderCell> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView    mShopNameTv; // 店铺名称
    private TextView    mOrderStatusTv; // 订单状态
    private TextView    mConfirmTimeTv; // 自动确认收货时间

    private LinearLayout mStatusClickView;   // 状态点击区
    private View        mShopClickView;     // 店铺点击区
    private View        mCheckBoxParent;  // checkbox 的父节点
    private AliImageView mShopIv;
    private CheckBox    mShopCheckBox;
    private ImageView mUnShopCheckIv;

    /**
     * Set on each bind and read later by the listeners, so it always belongs to the most recently
     * bound cell.
     */
    private StorageComponent    mStorageComponent;

    public HeadHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(final ViewGroup parent) {
        final View container = LayoutInflater.from(getContext())
                .inflate(R.layout.order_list_item_shop, parent, false);
        mShopClickView = container.findViewById(R.id.ll_tab);
        mStatusClickView = (LinearLayout) container.findViewById(R.id.tv_orderStatus_layout);
        mShopIv = (AliImageView) container.findViewById(R.id.orderlist_shop_icon);
        mCheckBoxParent = container.findViewById(R.id.orderlist_checkbox_layout);
        mShopCheckBox = (CheckBox) container.findViewById(R.id.orderlist_shop_check);
        mUnShopCheckIv = (ImageView) container.findViewById(R.id.orderlist_shop_uncheck_iv);
        mShopNameTv = (TextView) container.findViewById(R.id.tv_shopName);
        mOrderStatusTv = (TextView) container.findViewById(R.id.tv_orderStatus);
        mConfirmTimeTv = (TextView) container.findViewById(R.id.tv_order_confirm_time);

        return container;
    }

    @Override
    protected boolean bindDataInternal(final OrderCell cell) {
        // Without a cell or a component list nothing is bound and false is returned.
        if (cell == null || cell.getComponentList() == null) {
            return false;
        }

        // A cell without a storage component is not bound, since every event posted here is built
        // from it.
        mStorageComponent = cell.getStorageComponent();
        if (mStorageComponent == null) {
            return false;
        }

        // 店铺标题
        boolean isShopDisable = mStorageComponent.isShopDisable();
        // An enabled shop makes the header area clickable and puts a trailing arrow on the name.
        if (!isShopDisable) {
            // 店铺标题绑定点击事件
            mShopClickView.setOnClickListener(HeadHolder.this);
            // 下一页的icon
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.order_head_arrow);
            // Bounds come from the drawable's minimum size, because setCompoundDrawables draws
            // nothing for a drawable that has no bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            mShopNameTv.setCompoundDrawables(null,null,drawable,null);

        } else {
            // 店铺标题不可点击
            mShopClickView.setOnClickListener(null);
            // Clearing both the listener and the arrow keeps a reused view from looking clickable
            // for a disabled shop.
            mShopNameTv.setCompoundDrawables(null,null,null,null);
        }

        // 卖家Title
        SellerComponent sellerComponent = (SellerComponent) cell.getComponent(ComponentType.BIZ,
                ComponentTag.SELLER);

        if (sellerComponent != null) {
            // A missing icon URL falls back to the bundled shop icon.
            if (!TextUtils.isEmpty(sellerComponent.getShopIcon())) {
                ImageManagerHelper.getInstance()
                        .loadImageUrl(sellerComponent.getShopIcon(), mShopIv, false);
            } else {
                mShopIv.setImageResource(R.drawable.order_tb_icon_detail_shop);
            }
            // The name is the shop name, else the nick, else an empty string. For example, an
            // empty name with nick X shows X.
            String shopName = "";
            if (TextUtils.isEmpty(sellerComponent.getShopName())) {
                if(!TextUtils.isEmpty(sellerComponent.getShopNick())) {
                    shopName = sellerComponent.getShopNick();
                }
            } else {
                shopName = sellerComponent.getShopName();
            }
            mShopNameTv.setText(shopName);
        } else {
            mShopIv.setImageResource(R.drawable.order_tb_icon_detail_shop);
            mShopNameTv.setText("");
        }

        // 订单状态 + 自动确定收货 时间
        StatusComponent statusComponent = (StatusComponent) cell
                .getComponent(ComponentType.BIZ, ComponentTag.STATUS);
        if (statusComponent != null) {
            String statusStr;
            // Null or empty status text becomes an empty string, which clears text left from an
            // earlier bind.
            statusStr = TextUtils.isEmpty(statusComponent.getText()) ? "" : statusComponent.getText();
            mOrderStatusTv.setText(statusStr);

            String timeOut = statusComponent.getOrderTimeout();
            // The confirm-time line is shown only when a timeout text exists.
            if (TextUtils.isEmpty(timeOut)) {
                mConfirmTimeTv.setVisibility(View.GONE);
            } else {
                mConfirmTimeTv.setText(timeOut);
                mConfirmTimeTv.setVisibility(View.VISIBLE);
            }
        } else {
            mOrderStatusTv.setText("");
            mConfirmTimeTv.setVisibility(View.GONE);
        }

        // 为了给  卖家信息 Title(如订单状态)设置点击事件
        final ItemComponent itemComponent = (ItemComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.ITEM);
        if (null != itemComponent) {
            // Basic info is computed at bind time and stored as a view tag keyed by a layout
            // resource id. The click reads it back, so the event uses the info from the last bind.
            BasicInfo basicInfo = Tools.getBasicInfoByItem(itemComponent, mStorageComponent);
            mStatusClickView.setTag(R.layout.order_list_item_goods, basicInfo);
            mStatusClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventParam param = new EventParam((BasicInfo) v.getTag(R.layout.order_list_item_goods),
                            mStorageComponent
                    );
                    param.setComponent(itemComponent);
                    // Marks the click source as the order status for the event's receiver.
                    param.addExtraParams("ut_src", "clickedOrderStatus");
                    postEvent(EventId.EVENT_ID_ITEM,
                            param);
                }
            });
        } else {
            mStatusClickView.setOnClickListener(null);
        }

        // The shop icon is 16 density units square, but the density is cast to int before
        // multiplying. A density of 2.75 therefore gives 16 × 2 = 32, not 44.
        RelativeLayout.LayoutParams shopIvLayoutParams = new RelativeLayout.LayoutParams(
                16 * (int)Constants.screen_density, 16 * (int)Constants.screen_density);
        shopIvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // checkbox
        CheckBoxComponent checkBoxComponent = (CheckBoxComponent) cell.getComponent(ComponentType.CHECKBOX, null);
        if (checkBoxComponent != null) {
            CheckBoxComponent.CheckBoxField checkBoxField = checkBoxComponent.getCheckBoxField();
            // A disabled checkbox is swapped for a static icon. That icon routes clicks to
            // onClick, which acts only on the shop area id.
            if (checkBoxField.disabled) {
                mShopCheckBox.setVisibility(View.GONE);
                mUnShopCheckIv.setVisibility(View.VISIBLE);
                mUnShopCheckIv.setOnClickListener(this);
            } else {
                // The cell is stored as the checkbox tag so onCheckedChanged can find the
                // component to update.
                mShopCheckBox.setTag(cell);
                // The listener is removed before setChecked so that restoring the saved state does
                // not post a checkbox event. It is attached again right after.
                mShopCheckBox.setOnCheckedChangeListener(null);
                mShopCheckBox.setChecked(checkBoxField.checked); // like setDefault
                mShopCheckBox.setEnabled(true);
                mShopCheckBox.setOnCheckedChangeListener(this);
                mShopCheckBox.setVisibility(View.VISIBLE);
                mUnShopCheckIv.setVisibility(View.GONE);
            }

            mCheckBoxParent.setVisibility(View.VISIBLE);

            //sellerTitle 布局放在checkbox 右边
            shopIvLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.orderlist_checkbox_layout);
            shopIvLayoutParams.leftMargin = 0;
            mShopIv.setLayoutParams(shopIvLayoutParams);

        } else {
            mCheckBoxParent.setVisibility(View.GONE);
            // sellerTitle 布局对齐父节点
            shopIvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Without a checkbox, the icon aligns to the parent's left with a 12-unit margin,
            // using the same int-density rounding as the size.
            shopIvLayoutParams.leftMargin = 12 * (int)Constants.screen_density;
        }
        // The params are rebuilt on every bind, so rules from an earlier bind do not carry over.
        mShopIv.setLayoutParams(shopIvLayoutParams);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the shop area posts here. Other views that use this listener do nothing.
        if (v.getId() == R.id.ll_tab) {
            postEvent(EventId.EVENT_ID_SHOP, new EventParam(mStorageComponent));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null) {
            Object object = buttonView.getTag();
            // Tags other than an OrderCell are ignored, so such changes post nothing.
            if (object instanceof OrderCell) {
                CheckBoxComponent checkBoxComponent = (CheckBoxComponent)((OrderCell) object).getComponent(
                        ComponentType.CHECKBOX, null);
                if (checkBoxComponent != null) {
                    CheckBoxComponent.CheckBoxField checkBoxField = checkBoxComponent.getCheckBoxField();
                    if (checkBoxField != null) {
                        // Writing the new state back into the component lets a later bind restore
                        // it through setChecked.
                        checkBoxField.checked = isChecked;
                    }
                }

                // The checked state is sent as the string true or false.
                postEvent(EventId.EVENT_ID_CHECKBOX, new EventParam(mStorageComponent)
                        .addExtraParams("isChecked", String.valueOf(isChecked))
                );
            }
        }
    }

    public static class Factory implements ICellHolderFactory<HeadHolder> {

        @Override
        public HeadHolder create(Context context) {
            return new HeadHolder(context);
        }
    }

}
