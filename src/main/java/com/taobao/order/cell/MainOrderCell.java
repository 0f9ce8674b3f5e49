/*
 * Builds a composite MAIN cell from an ordered list of child cells and a storage component.
 * addOrderCell retypes SUB children to CUN_SUB, puts an ITEM_DIVIDER between a villager cell and
 * the CUN_SUB after it, and lifts any sub-order op component into its own CUN_ORDER_OP cell at the
 * end of the list. After setting the storage component, setting the list or adding a child,
 * hideSensitiveInfo runs. When the storage extra's service type is flagged as needing protection,
 * it rebuilds the list down to header, villager, order-op and divider cells. The flag comes from
 * the static ServiceTypeModel.result, or from the value "3" when that result or its list is
 * absent.
 */
package com.taobao.order.cell;

import com.taobao.cun.bundle.order.model.ServiceTypeModel;
import com.taobao.cun.bundle.order.model.bean.ServiceTypeResult;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.OrderOpComponent;
import com.taobao.order.component.biz.StorageComponent;

import java.util.ArrayList;
import java.util.List;

public class MainOrderCell extends OrderCell {

    /**
     * Null until setOrderCells or the first addOrderCell; hideSensitiveInfo does nothing while it
     * is null.
     */
    private List<OrderCell> mOrderCells;

    private StorageComponent mStorageComponent;

    public MainOrderCell() {
        super(CellType.MAIN);
    }

    @Override
    public StorageComponent getStorageComponent() {
        return mStorageComponent;
    }

    @Override
    public void setStorageComponent(StorageComponent mStorageComponent) {
        this.mStorageComponent = mStorageComponent;
        // Calling hideSensitiveInfo in both setters means the order of setting storage and cells
        // does not matter: whichever comes second triggers the rewrite.
        hideSensitiveInfo();
    }

    public List<OrderCell> getOrderCells() {
        return mOrderCells;
    }

    public void setOrderCells(List<OrderCell> mOrderCells) {
        // The caller's list is held by this reference, so the clear and refill in
        // hideSensitiveInfo change that same list.
        this.mOrderCells = mOrderCells;
        hideSensitiveInfo();
    }

    public void addOrderCell(OrderCell orderCell) {
        if (mOrderCells == null) {
            mOrderCells = new ArrayList<OrderCell>();
        }
        // Appends at the end by delegating with the current size as the insert position.
        addOrderCell(orderCell, mOrderCells.size());
    }

    /**
     * A null cell is ignored; an index below 0 or above the current size makes List.add throw
     * IndexOutOfBoundsException.
     */
    public void addOrderCell(OrderCell orderCell, int index) {
        if (orderCell != null) {
            if (mOrderCells == null) {
                mOrderCells = new ArrayList<OrderCell>();
            }
            // Changes the type on the caller's cell object itself, not on a copy.
            if (CellType.SUB.equals(orderCell.getCellType())) {
                orderCell.setCellType(CellType.CUN_SUB);
            }
            // 如果前一个是 CUN_VILLAGER 类型，这一个是 SUB 类型
            // 中间则增加一个分隔线
            mOrderCells.add(index, orderCell);
            // Runs after the insert, so index now points at the new cell and index - 1 at the one
            // before it.
            addVillagerDividerIfNeed(index);

            // For BIZ lookups getComponent also matches the tag, so this finds only the
            // SUB_ORDER_OP component, or null.
            OrderOpComponent orderOpComponent =
                    (OrderOpComponent) orderCell.getComponent(ComponentType.BIZ, ComponentTag.SUB_ORDER_OP);
            if (orderOpComponent != null) {
                OrderCell orderOpCell = new OrderCell(CellType.CUN_ORDER_OP);
                orderOpCell.addComponent(orderOpComponent);
                orderOpCell.setStorageComponent(orderCell.getStorageComponent());
                // Goes to the end of the list, not next to the inserted cell, even when an index
                // was given; it shares the child's storage component.
                mOrderCells.add(orderOpCell);
            }

            hideSensitiveInfo();
        }
    }

    @Override
    public CellType getCellType() {
        return CellType.MAIN;
    }

    /**
     * 如果前一个是 CUN_VILLAGER 类型，这一个是 SUB 类型
     * 中间则增加一个分隔线
     */
    private void addVillagerDividerIfNeed(int index) {
        // Example: list [CUN_VILLAGER], add a SUB at index 1; it becomes CUN_SUB, get(0) is the
        // villager, so a divider goes in at 1, giving [CUN_VILLAGER, ITEM_DIVIDER, CUN_SUB].
        if (index > 0 && CellType.CUN_VILLAGER.equals(mOrderCells.get(index - 1).getCellType())
            && CellType.CUN_SUB.equals(mOrderCells.get(index).getCellType())) {
            mOrderCells.add(index, new OrderCell(CellType.ITEM_DIVIDER));
        } else if (index < mOrderCells.size() - 1 && CellType.CUN_VILLAGER.equals(mOrderCells.get(index).getCellType())
            && CellType.CUN_SUB.equals(mOrderCells.get(index + 1).getCellType())) {
            mOrderCells.add(index, new OrderCell(CellType.ITEM_DIVIDER));
        }
    }

    // 去除文本信息
    private void hideSensitiveInfo() {
        // Returns early unless a list, a storage component and its extra are all present and the
        // extra's service type is flagged.
        if (mOrderCells == null || mStorageComponent == null || mStorageComponent.getExtra() == null
            || !shouldHideSensitiveInfo(mStorageComponent.getExtra().serviceType)) {
            return;
        }
        OrderCell headerCell = null;
        OrderCell villagerCell = null;
        OrderCell orderOpCell = null;
        OrderCell tbHeaderCell = null;

        OrderCell bundleDivider = null;
        // 1. get
        for (OrderCell orderCell : mOrderCells) {
            if (CellType.HEAD.equals(orderCell.getCellType())) {
                headerCell = orderCell;
            } else if (CellType.CUN_VILLAGER.equals(orderCell.getCellType())) {
                villagerCell = orderCell;
            } else if (CellType.ORDER_OP.equals(orderCell.getCellType())) {
                orderOpCell = orderCell;
            } else if (CellType.TAOBAO_HEAD.equals(orderCell.getCellType())) {
                tbHeaderCell = orderCell;
            } else if (CellType.BUNDLE_DIVIDER.equals(orderCell.getCellType())) {
                bundleDivider = orderCell;
            }
        }
        // 2. clear
        mOrderCells.clear();

        // 3. recover
        if (tbHeaderCell == null && headerCell != null) {
            tbHeaderCell = new OrderCell(CellType.TAOBAO_HEAD);
            tbHeaderCell.setStorageComponent(mStorageComponent);
            tbHeaderCell.addComponent(headerCell.getComponent(ComponentType.BIZ, ComponentTag.STATUS));
        }
        // Example: [HEAD, CUN_SUB, ORDER_OP] becomes [BUNDLE_DIVIDER, TAOBAO_HEAD, ORDER_OP,
        // BUNDLE_DIVIDER]. Running the method again on that result keeps the same shape, because
        // the existing TAOBAO_HEAD and the last BUNDLE_DIVIDER are reused.
        if (tbHeaderCell != null) {
            mOrderCells.add(new OrderCell(CellType.BUNDLE_DIVIDER));
            mOrderCells.add(tbHeaderCell);
        }
        // The captured divider is reused as the closing divider; if none existed, a new one is
        // created, so the list always ends with a BUNDLE_DIVIDER.
        if (bundleDivider == null) {
            bundleDivider = new OrderCell(CellType.BUNDLE_DIVIDER);
        }
        if (villagerCell != null) {
            mOrderCells.add(villagerCell);
        }
        if (orderOpCell != null) {
            mOrderCells.add(orderOpCell);
        }
        mOrderCells.add(bundleDivider);
    }

    /**
     * Uses the fixed value "3" only when no service type configuration is loaded. Once a list
     * exists, only an entry whose value equals serviceType and whose needProtectSecret is "true"
     * returns true.
     */
    private boolean shouldHideSensitiveInfo(String serviceType) {
        ServiceTypeResult serviceTypeResult = ServiceTypeModel.result;
        if (serviceTypeResult == null) {
            return "3".equals(serviceType);
        }
        List<ServiceTypeResult.ServiceType> serviceTypeList = serviceTypeResult.getServiceTypeList();
        if (serviceTypeList == null) {
            return "3".equals(serviceType);
        }
        for (ServiceTypeResult.ServiceType serviceTypeModel : serviceTypeList) {
            // Entries whose service type is blank are skipped, although the comparison below is
            // made on getValue.
            if (StringUtil.isNotBlank(serviceTypeModel.getServiceType())) {
                if (serviceTypeModel.getValue().equals(serviceType)) {
                    if (StringUtil.isNotBlank(serviceTypeModel.getNeedProtectSecret()) &&
                        serviceTypeModel.getNeedProtectSecret().equals("true")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
