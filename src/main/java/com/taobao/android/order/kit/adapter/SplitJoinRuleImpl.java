/*
 * Turns the raw order cells of a page into the flat row list the adapter shows. The one-cell
 * overload expands a cell by its type into itself, helper cells split out of its components, and
 * divider cells. The list overload calls it for each input in order and then filters the result.
 * Cells split out of a parent receive the parent's storage component, so later events still carry
 * that order's data.
 */
package com.taobao.android.order.kit.adapter;

import android.text.TextUtils;

import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.basic.LabelComponent;
import com.taobao.order.component.biz.ItemComponent;
import com.taobao.order.component.biz.LogisticsHolderComponent;
import com.taobao.order.component.biz.OrderOpComponent;
import com.taobao.order.component.biz.RecommendHolderComponent;
import com.taobao.order.component.biz.StatusComponent;
import com.taobao.order.component.biz.StorageComponent;

import java.util.ArrayList;
import java.util.List;

public class SplitJoinRuleImpl implements SplitJoinRule {

    /**
     * 逐个拆分Cell，只保留有ViewHolder或为推荐、物流类型的Cell
     */
    @Override
    public List<OrderCell> execute(List<OrderCell> cellList) {
        // A null or empty input gives a new empty list, never null.
        final List<OrderCell> targetCellList = new ArrayList<OrderCell>();
        if (cellList == null || cellList.size() <= 0) {
            return targetCellList;
        }
        for (OrderCell cell : cellList) {
            List<OrderCell> tmpCellList = execute(cell);
            for (OrderCell ce : tmpCellList) {
                if (ce == null) {
                    continue;
                }
                // Cells with no type string are dropped before the holder index is consulted.
                String desc = ce.getCellTypeString();
                if (TextUtils.isEmpty(desc)) {
                    continue;
                }
                //存在ViewHolder 或者为推荐、订单物流
                if ((-1 != CellHolderIndexImp.INSTANCE.type(desc)) ||
                        (CellType.RECOMMEND.desc.equals(desc)) ||
                        (CellType.LOGISTICS.desc.equals(desc)) ) {
                    // A cell is kept when the holder index knows its type, or when it is a
                    // recommend or logistics cell, which pass even without a holder. Example: a
                    // SUB cell that expands to SUB, ORDER_OP and ITEM_DIVIDER keeps each of those
                    // three whose type is indexed.
                    targetCellList.add(ce);
                }
            }
        }
        return targetCellList;
    }

    @Override
    public List<OrderCell> execute(OrderCell cell) {
        // Each case builds a fresh list, and the input cell itself appears only in the cases that
        // add it.
        final List<OrderCell> targetCellList = new ArrayList<OrderCell>();
        if (cell == null) {
            return targetCellList;
        }
        switch (cell.getCellType()) {
            case CONTAINER:
                // A container is never shown itself. Each label component becomes its own LABEL
                // cell followed by a line divider, and other components are skipped. Example:
                // components [label A, item, label B] give LABEL A, LINE_DIVIDER, LABEL B,
                // LINE_DIVIDER.
                final List<Component> componentList = cell.getComponentList();
                if (componentList != null && componentList.size() > 0) {
                    Component component;
                    for (int i = 0; i < componentList.size(); i++) {
                        component = componentList.get(i);
                        //容器部分为label成员的Component
                        if (component == null || !(component instanceof LabelComponent)) {
                            continue;
                        }
                        LabelComponent lc = (LabelComponent) component;
                        OrderCell cellItem = new OrderCell(CellType.LABEL);
                        cellItem.addComponent(lc);
                        cellItem.setStorageComponent(cell.getStorageComponent());
                        targetCellList.add(cellItem);
                        targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                    }
                }
                break;
            case BANNER:
                targetCellList.add(cell);
                break;
            case ORDER_INFO:
                targetCellList.add(new OrderCell(CellType.BUNDLE_DIVIDER));
                targetCellList.add(cell);
                targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                break;
            // SELLER falls through to HEAD, so both get a bundle divider above them.
            case SELLER:
                //卖家店铺分割线
            case HEAD:
                targetCellList.add(new OrderCell(CellType.BUNDLE_DIVIDER));
                targetCellList.add(cell);
                break;
            case SUB:
                // A sub-order is followed by an ORDER_OP cell holding its operation component,
                // when it has one.
                targetCellList.add(cell);
                //订单按钮有的话，加上操作的cell
                OrderOpComponent opComponent =
                    (OrderOpComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.SUB_ORDER_OP);
                if (opComponent != null) {
                    OrderCell ope = new OrderCell(CellType.ORDER_OP);
                    ope.addComponent(opComponent);
                    ope.setStorageComponent(cell.getStorageComponent());
                    targetCellList.add(ope);
                }
                ItemComponent itemComponent =
                    (ItemComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.ITEM);
                StorageComponent storageCom = cell.getStorageComponent();
                // An item divider separates sub-orders and is left out after the last one.
                // Example: with three sub-order ids, items at index 0 and 1 get a divider, but
                // index 2, equal to 3 - 1, does not.
                if (itemComponent != null && storageCom.getSubOrderIds() != null) {
                    int subSize = storageCom.getSubOrderIds().size();
                    if (itemComponent.getIndex() != subSize - 1) {
                        targetCellList.add(new OrderCell(CellType.ITEM_DIVIDER));
                    }
                }
                break;
            // 订单状态部分
            case STATUS:
                // The status cell is always added, and the divider after it depends on the status
                // component. With no component no divider is added; a rainbow-bar status gets
                // ITEM_DIVIDER_BG, otherwise a line divider.
                StatusComponent component =
                        (StatusComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.STATUS);
                targetCellList.add(cell);
                // 是否显示彩条
                if (component != null) {
                    if (component.isShowRainbowBar()) {
                        targetCellList.add(new OrderCell(CellType.ITEM_DIVIDER_BG));
                    } else {
                        targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                    }
                }
                break;
            case HOLDER:
                //标记处理完毕
                boolean holdCellResolved = false;

                // 物流部分
                LogisticsHolderComponent logisticsComponent =
                        (LogisticsHolderComponent) cell.getComponent(ComponentType.BIZ,
                                ComponentTag.LOGISTICS_HOLDER);
                // The flag lets at most one of the three branches fire, in the order logistics,
                // recommend, fallback; a holder with both logistics and recommend components shows
                // only logistics.
                if (!holdCellResolved && logisticsComponent != null) {
                    OrderCell logistic  = new OrderCell(CellType.LOGISTICS);
                    logistic.addComponent(logisticsComponent);
                    logistic.setStorageComponent(cell.getStorageComponent());
                    targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                    targetCellList.add(logistic);
                    targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                    holdCellResolved = true;
                }


                // 推荐商品部分
                RecommendHolderComponent recommendHolderComponent =
                        (RecommendHolderComponent) cell.getComponent(ComponentType.BIZ,
                                ComponentTag.RECOMMEND_HOLDER);
                if (!holdCellResolved && recommendHolderComponent != null) {
                    OrderCell recommendCell = new OrderCell(CellType.RECOMMEND);

                    recommendCell.addComponent(recommendHolderComponent);
                    recommendCell.setStorageComponent(cell.getStorageComponent());
                    targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                    targetCellList.add(recommendCell);
                    holdCellResolved = true;
                }


                // The fallback builds a cell whose type is the first component's tag string; it
                // carries no components, only the storage component.
                final List<Component> lacyComponentList = cell.getComponentList();
                if (!holdCellResolved && lacyComponentList != null && lacyComponentList.size() > 0) {
                    String cellType = lacyComponentList.get(0).getTag();
                    OrderCell tmpCell = new OrderCell(cellType);
                    tmpCell.setStorageComponent(cell.getStorageComponent());
                    targetCellList.add(tmpCell);
                }
                break;
            case PAY_DETAIL:
            case PAY_DETAIL_V2:
            case STEP:
                // Payment and step cells put the bundle divider below themselves, unlike
                // ORDER_INFO, SELLER and HEAD, which put it above.
                targetCellList.add(cell);
                targetCellList.add(new OrderCell(CellType.BUNDLE_DIVIDER));
                break;
            // Unknown cells expand to nothing and so vanish from the list.
            case UNKNOWN:
                break;
            default:
                // Any other type shows itself followed by a line divider.
                targetCellList.add(cell);
                targetCellList.add(new OrderCell(CellType.LINE_DIVIDER));
                break;

        }
        return targetCellList;
    }

}
