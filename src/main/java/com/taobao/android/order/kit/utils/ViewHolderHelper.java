/*
 * Registers a holder factory for each order cell type into the shared CellHolderIndexImp instance,
 * keyed by the type's description string. viewFactoryRegister makes all the registrations through
 * addViewFactory, which adds a factory only when indexImp.type returns -1 for that string. As a
 * result, the first factory stored for a type stays in place, and calling viewFactoryRegister
 * again adds nothing already present.
 */
package com.taobao.android.order.kit.utils;

import com.taobao.android.order.kit.component.basic.BundleDividerView;
import com.taobao.android.order.kit.component.basic.ItemDividerViewBgHolder;
import com.taobao.android.order.kit.component.basic.ItemDividerViewHolder;
import com.taobao.android.order.kit.component.basic.LabelHolder;
import com.taobao.android.order.kit.component.basic.LineDividerViewHolder;
import com.taobao.android.order.kit.component.biz.AddressHolder;
import com.taobao.android.order.kit.component.biz.GalleryHolder;
import com.taobao.android.order.kit.component.biz.HeadHolder;
import com.taobao.android.order.kit.component.biz.LogisticsHolder;
import com.taobao.android.order.kit.component.biz.MemoHolder;
import com.taobao.android.order.kit.component.biz.OperateHolder;
import com.taobao.android.order.kit.component.biz.OrderInfoHolder;
import com.taobao.android.order.kit.component.biz.OrderTimeoutHolder;
import com.taobao.android.order.kit.component.biz.PayDetailHolder;
import com.taobao.android.order.kit.component.biz.PayDetailV2Holder;
import com.taobao.android.order.kit.component.biz.PayHolder;
import com.taobao.android.order.kit.component.biz.SellerHolder;
import com.taobao.android.order.kit.component.biz.StatusHolder;
import com.taobao.android.order.kit.component.biz.StepHolder;
import com.taobao.android.order.kit.component.biz.SubHolder;
import com.taobao.android.order.kit.component.biz.TalkSellerHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.cell.CellType;

public class ViewHolderHelper {

	/**
	 * 使用ViewFactory /ViewHolder机制的cell type注册
	 */
    public static void viewFactoryRegister() {
        // The index is the singleton instance, so registrations here are shared with every user of
        // CellHolderIndexImp.INSTANCE, and any factory registered there earlier for the same type
        // keeps priority.
        CellHolderIndexImp indexImp = CellHolderIndexImp.INSTANCE;

        //Basic
        addViewFactory(indexImp, CellType.HEAD.getDesc(), new HeadHolder.Factory());
        addViewFactory(indexImp, CellType.SUB.getDesc(), new SubHolder.Factory());
        addViewFactory(indexImp, CellType.PAY.getDesc(), new PayHolder.Factory());
        addViewFactory(indexImp, CellType.STATUS.getDesc(), new StatusHolder.Factory());
        addViewFactory(indexImp, CellType.ORDER_OP.getDesc(), new OperateHolder.Factory());
        addViewFactory(indexImp, CellType.ITEM_DIVIDER_BG.getDesc(), new ItemDividerViewBgHolder.Factory());
        addViewFactory(indexImp, CellType.ADDRESS.getDesc(), new AddressHolder.Factory());
        addViewFactory(indexImp, CellType.LABEL.getDesc(), new LabelHolder.Factory());
        addViewFactory(indexImp, CellType.MEMO.getDesc(), new MemoHolder.Factory());
        addViewFactory(indexImp, CellType.ORDER_INFO.getDesc(), new OrderInfoHolder.Factory());
        addViewFactory(indexImp, CellType.PAY_DETAIL.getDesc(), new PayDetailHolder.Factory());
        addViewFactory(indexImp, CellType.PAY_DETAIL_V2.getDesc(), new PayDetailV2Holder.Factory());
        addViewFactory(indexImp, CellType.SELLER.getDesc(), new SellerHolder.Factory());
        addViewFactory(indexImp, CellType.TALK_SELLER.getDesc(), new TalkSellerHolder.Factory());
        addViewFactory(indexImp, CellType.STEP.getDesc(), new StepHolder.Factory());
        addViewFactory(indexImp, CellType.LOGISTICS.getDesc(), new LogisticsHolder.Factory());

        //Advance
        addViewFactory(indexImp, CellType.BUNDLE_DIVIDER.getDesc(), new BundleDividerView.Factory());
        addViewFactory(indexImp, CellType.LINE_DIVIDER.getDesc(), new LineDividerViewHolder.Factory());
        addViewFactory(indexImp, CellType.GALLERY.getDesc(), new GalleryHolder.Factory());
        addViewFactory(indexImp, CellType.ITEM_DIVIDER.getDesc(), new ItemDividerViewHolder.Factory());
        // A cell type whose factory is not added here, and not added elsewhere through
        // addViewFactory, has no factory in this index.
        addViewFactory(indexImp, CellType.ORDER_TIMEOUT.getDesc(), new OrderTimeoutHolder.Factory());
    }

    /**
     * Public, so other code can register extra types into the same index; a repeated type string
     * is silently ignored and does not replace the stored factory.
     */
    public static void addViewFactory(CellHolderIndexImp indexImp, String type, ICellHolderFactory factory) {
        // Here -1 is read as "not registered yet"; any other value means a factory already exists,
        // and the new one is dropped.
        if (indexImp.type(type) == -1) {
            indexImp.add(type, factory);
        }
    }

}
