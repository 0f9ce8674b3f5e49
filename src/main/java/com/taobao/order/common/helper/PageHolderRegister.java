/*
 * Fills two registries that map a type string to a holder factory: five page-frame holders go into
 * FrameHolderIndexImp, keyed by FrameViewType desc, and twenty cell holders into
 * CellHolderIndexImp, keyed by CellType desc. Order screens then look holders up by those strings,
 * so this has to run before they build; until then FrameHolderIndexImp.create gives null for every
 * frame type. In FrameHolderIndexImp an add puts into a map, so a later add under the same desc
 * replaces the default set here, and calling this again would put the defaults back.
 */
package com.taobao.order.common.helper;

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
import com.taobao.android.order.kit.component.biz.PayHolder;
import com.taobao.android.order.kit.component.biz.SellerHolder;
import com.taobao.android.order.kit.component.biz.StatusHolder;
import com.taobao.android.order.kit.component.biz.StepHolder;
import com.taobao.android.order.kit.component.biz.SubHolder;
import com.taobao.android.order.kit.component.biz.TalkSellerHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.order.cell.CellType;
import com.taobao.order.common.holder.ErrorHolder;
import com.taobao.order.common.holder.LoadingHolder;
import com.taobao.order.common.holder.NoDataHolder;
import com.taobao.order.common.holder.TopBarHolder;

/**
 * Registers the default frame holders and one cell holder per cell type; screens then replace
 * some of them (AbsActivity.replaceHolderFactory).
 */
public class PageHolderRegister {

    public static void viewHolderFactoryRegister() {
        // FrameHolderIndexImp is a one-constant enum, so the factories added here stay until the
        // process ends or a later add replaces them.
        FrameHolderIndexImp frames = FrameHolderIndexImp.INSTANCE;
        // The list and detail top bars share one holder class but have separate keys, so either
        // can be replaced alone.
        frames.add(FrameViewType.LIST_TOP_BAR_VIEW.getDesc(), new TopBarHolder.Factory());
        frames.add(FrameViewType.DETAIL_TOP_BAR_VIEW.getDesc(), new TopBarHolder.Factory());
        // Each add gets its own factory instance; the frame registry keeps that instance and calls
        // create on it for every lookup.
        frames.add(FrameViewType.LOADING_VIEW.getDesc(), new LoadingHolder.Factory());
        frames.add(FrameViewType.ERROR_VIEW.getDesc(), new ErrorHolder.Factory());
        frames.add(FrameViewType.NO_DATA_VIEW.getDesc(), new NoDataHolder.Factory());

        CellHolderIndexImp cells = CellHolderIndexImp.INSTANCE;
        // Each cell type gets one factory; a CellType not listed here gets no holder from this
        // method.
        cells.add(CellType.HEAD.getDesc(), new HeadHolder.Factory());
        cells.add(CellType.SUB.getDesc(), new SubHolder.Factory());
        cells.add(CellType.ORDER_OP.getDesc(), new OperateHolder.Factory());
        cells.add(CellType.PAY.getDesc(), new PayHolder.Factory());
        cells.add(CellType.ADDRESS.getDesc(), new AddressHolder.Factory());
        cells.add(CellType.TALK_SELLER.getDesc(), new TalkSellerHolder.Factory());
        cells.add(CellType.ORDER_INFO.getDesc(), new OrderInfoHolder.Factory());
        cells.add(CellType.PAY_DETAIL.getDesc(), new PayDetailHolder.Factory());
        cells.add(CellType.SELLER.getDesc(), new SellerHolder.Factory());
        cells.add(CellType.STATUS.getDesc(), new StatusHolder.Factory());
        cells.add(CellType.MEMO.getDesc(), new MemoHolder.Factory());
        cells.add(CellType.STEP.getDesc(), new StepHolder.Factory());
        cells.add(CellType.ORDER_TIMEOUT.getDesc(), new OrderTimeoutHolder.Factory());
        cells.add(CellType.LOGISTICS.getDesc(), new LogisticsHolder.Factory());
        cells.add(CellType.GALLERY.getDesc(), new GalleryHolder.Factory());
        cells.add(CellType.LABEL.getDesc(), new LabelHolder.Factory());
        // Divider cells are types in their own right, registered like the business cells with one
        // key each.
        cells.add(CellType.ITEM_DIVIDER_BG.getDesc(), new ItemDividerViewBgHolder.Factory());
        cells.add(CellType.ITEM_DIVIDER.getDesc(), new ItemDividerViewHolder.Factory());
        cells.add(CellType.LINE_DIVIDER.getDesc(), new LineDividerViewHolder.Factory());
        cells.add(CellType.BUNDLE_DIVIDER.getDesc(), new BundleDividerView.Factory());
    }
}
