/*
 * Maps a server-supplied module name to an integer row type and builds the row holder for that
 * type, so a list adapter can go from a ViewModules entry to a view. getItemViewHolder turns the
 * module name into the type, and createItemViewHolder turns that type back into a new holder bound
 * to the activity. The value -1 is the shared result for an unrecognised module and makes the
 * second call return null. Each of the four enum constants carries a type number, equal to its
 * declaration order 0 to 3, and a name string that is matched exactly.
 */
package com.taobao.refundorder.ui;

import android.text.TextUtils;

import com.order.pojo.refundorder.querylist.ViewModules;
import com.taobao.android.magic.MagicViewHolder;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.ui.holder.RefundOrderGoodsHolder;
import com.taobao.refundorder.ui.holder.RefundOrderOperateHolder;
import com.taobao.refundorder.ui.holder.RefundOrderPayHolder;
import com.taobao.refundorder.ui.holder.RefundOrderShopHolder;

public class RefundOrderItemViewFactory {

    /**
     * Each constant pairs its numeric type with the moduleName it matches and overrides
     * buildHolder to create its own holder class.
     */
    enum ViewType {
        SHOP(0,"OrderDescView"){
            public MagicViewHolder buildHolder(RefundOrderListActivity activity) {
                return new RefundOrderShopHolder(activity);
            }
        },
        GOODS(1,"ItemDescView"){
            public MagicViewHolder buildHolder(RefundOrderListActivity activity) {
                return new RefundOrderGoodsHolder(activity);
            }
        },
        PAY(2,"OrderFeeView"){
            public MagicViewHolder buildHolder(RefundOrderListActivity activity) {
                return new RefundOrderPayHolder(activity);
            }
        },
        BUTTON(3,"OrderButtonView"){
            public MagicViewHolder buildHolder(RefundOrderListActivity activity) {
                return new RefundOrderOperateHolder(activity);
            }
        };
        private int type;
        private String typeDesc;

        public abstract MagicViewHolder buildHolder(RefundOrderListActivity activity);

        ViewType(int type, String typeDesc) {
            setType(type);
            setTypeDesc(typeDesc);
        }

        public int getType() {
            return type;
        }

        private void setType(int type) {
            this.type = type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        private void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }
    }

    /**
     * Counts the enum constants, so it grows automatically when a constant is added.
     */
    public static int getViewCount(){
        return ViewType.values().length;
    }

    /**
     * Compares case-sensitively against every constant's name; for example a moduleName of
     * "OrderFeeView" yields 2, while null, empty or unknown names yield -1.
     */
    public static int getItemViewHolder(ViewModules viewModules){
        if (viewModules == null || TextUtils.isEmpty(viewModules.moduleName)) {
            return -1;
        }
        String moduleName = viewModules.moduleName;

        ViewType[] viewTypes = ViewType.values();

        for (int i = 0; i < viewTypes.length; i++) {
            if (viewTypes[i].getTypeDesc().equals(moduleName)) {
                return viewTypes[i].getType();
            }
        }
        return -1;
    }

    /**
     * Scans the constants for a matching type rather than indexing by it, so any number outside 0
     * to 3 also ends in null instead of an exception.
     */
    public static MagicViewHolder createItemViewHolder(int viewType, RefundOrderListActivity activity) {
        if (viewType == -1) {
            return null;
        }
        ViewType[] viewTypes = ViewType.values();

        for (int i = 0; i < viewTypes.length; i++) {
            if (viewType == viewTypes[i].getType()) {
                return viewTypes[i].buildHolder(activity);
            }
        }
        return null;
    }


}
