/*
 * Stateless helpers for the order list: finding the selected tab in the tab list, flattening main
 * orders into the flat cell list the list view shows, reading checkbox state from order header
 * cells for batch actions, and small lookups for the batch-pay template, the kit loader and a tab
 * code for recommendations. getOrderListCell may insert a gallery cell into the first main order
 * before flattening, so it changes the list it is given. The checkbox helpers look only at cells
 * of type HEAD, reading both the checkbox and the main order id from the same cell.
 */
package com.taobao.order.list.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.order.kit.render.OrderKitLoader;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.basic.CheckBoxComponent;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.list.OrderCoreListActivity;
import com.taobao.order.processor.OrderProcessor;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.order.utils.OrderConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class OrderTools {


    /**
     * 根据 basic code 获取定位
     */
    public static BasicInfo getBasicInfoByString(List<BasicInfo> tabDataList,
                                                 String code) {
        // A null list gives null. When no code matches, the first tab is returned as the default,
        // so code "unknown" with tabs [all, waitPay] gives all.
        if (tabDataList == null) {
            return null;
        }
        for (int i = 0; i < tabDataList.size(); i++) {
            // The tab's own code is the receiver, so a null code argument simply matches nothing
            // and falls through to the default.
            if (tabDataList.get(i).code.equals(code)) {
                return tabDataList.get(i);
            }
        }
        return tabDataList.get(0);
    }

    /**
     * 根据 code 获取定位
     */
    public static int getPositionByBasicInfo(List<BasicInfo> tabDataList,
                                             BasicInfo basicInfo) {
        // Returns the index of the first tab whose code equals basicInfo's code, or -1 when the
        // list is null or nothing matches. Tabs are compared by code, not by object identity.
        if (tabDataList == null) {
            return -1;
        }
        for (int i = 0; i < tabDataList.size(); i++) {
            if (basicInfo.code.equals(tabDataList.get(i).code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the list view's data by expanding each main order into its child cells in order and
     * dropping null entries. If the response body parses as JSON and yields a gallery cell on the
     * first page, that cell goes to index 0 of the first main order, so it becomes the very first
     * row. Returns null only for a null originalList.
     */
    public static List<OrderCell> getOrderListCell(
            List<MainOrderCell> originalList,
            MtopResponse response, PageComponent pageComponent) {
        if (originalList == null) {
            return null;
        }
        if (response != null) {
            // Any exception while decoding, parsing or building the gallery cell is ignored, and
            // the list is flattened without it.
            try {
                // The raw response bytes are decoded as UTF-8 before parsing.
                JSONObject jsonObject = JSON.parseObject(new String(
                        response.getBytedata(), "utf-8"));
                OrderCell galleryCell = OrderProcessor.getGalleryCell(jsonObject);
                if (galleryCell != null && originalList != null && originalList.size() > 0) {
                    // The first-page check keeps the gallery cell at the top of the whole list,
                    // once, rather than on every page that is loaded.
                    if (pageComponent.isFirstPage()) {
                        //添加商品发现cell
                        originalList.get(0).addOrderCell(galleryCell, 0);
                    }
                }
            } catch (Exception e) {

            }
        }
        List<OrderCell> newCellList = new ArrayList<OrderCell>();
        // A main order whose cell list is null adds nothing. The result is a new list, but it
        // holds the same cell objects.
        for (MainOrderCell orderCell : originalList) {
            List<OrderCell> tempCellList = orderCell.getOrderCells();
            if (tempCellList != null) {
                for (OrderCell singleCell : tempCellList) {
                    if (singleCell != null) {
                        newCellList.add(singleCell);
                    }
                }
            }
        }
        return newCellList;
    }

    /**
     * Same flattening as getOrderListCell for a single main order, with no gallery step. A null
     * order or a null cell list gives null; otherwise the result is a new list without null
     * entries.
     */
    public static List<OrderCell> filterData(
            MainOrderCell mainOrderCell) {
        if (mainOrderCell == null) {
            return null;
        }
        List<OrderCell> tempCellList = mainOrderCell.getOrderCells();
        if (tempCellList == null) {
            return null;
        }
        List<OrderCell> newCellList = new ArrayList<OrderCell>();
        for (OrderCell singleCell : tempCellList) {
            if (singleCell != null) {
                newCellList.add(singleCell);
            }
        }
        return newCellList;
    }


    /**
     * 判断是否没有任何订单被选中
     */
    public static boolean isUnCheckedAllCell(List<OrderCell> orderCells) {
        // A null list counts as nothing checked. The method returns false as soon as any checkbox
        // in any HEAD cell is found checked.
        if (orderCells == null) {
            return true;
        }
        for (OrderCell orderCell : orderCells) {
            if (orderCell != null) {
                if (orderCell.getCellType() == CellType.HEAD) {
                    for (Component component : orderCell.getComponentList()) {
                        if (component instanceof CheckBoxComponent) {
                            if (((CheckBoxComponent) component)
                                    .getCheckBoxField().checked) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取被选中的订单id
     */
    public static String getCheckedOrderIds(List<OrderCell> orderCells) {
        // Joins the main order ids of checked HEAD cells with commas, so checked orders 101 and
        // 102 give "101,102". A null list or nothing checked gives an empty string. A checked cell
        // without a storage component is skipped.
        if (orderCells == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (OrderCell orderCell : orderCells) {
            if (orderCell != null) {
                if (orderCell.getCellType() == CellType.HEAD) {
                    for (Component component : orderCell.getComponentList()) {
                        if (component instanceof CheckBoxComponent) {
                            if (((CheckBoxComponent) component)
                                    .getCheckBoxField().checked) {
                                if (orderCell.getStorageComponent() != null) {
                                    stringBuffer.append(orderCell
                                            .getStorageComponent()
                                            .getMainOrderId());
                                    stringBuffer.append(",");
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every id is followed by a comma, so the last one is trimmed here.
        if (stringBuffer.toString().endsWith(",")) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    /**
     * Only the waitPay tab has a batch operation: a one-element list holding the batchPay template
     * from the batch-operation template map. Any other tab, or a null tab, gives null.
     */
    public static List<BasicInfo> getBatchInfoList(BasicInfo selectTabInfo) {
        if (selectTabInfo == null) {
            return null;
        }
        if ("waitPay".equals(selectTabInfo.code)) {
            BasicInfo viewTemplate = TemplateManager
                    .getTemplateManager()
                    .getViewTemplateMap(
                            OrderConstants.TEMPLATE_KEY_BATCH_OP)
                    .get("batchPay");
            List<BasicInfo> operateInfoList = new ArrayList<BasicInfo>();
            operateInfoList.add(viewTemplate);
            return operateInfoList;
        }
        return null;
    }

    /**
     * The loader receives its context through a map, under the OrderKitLoader.CONTEXT key.
     */
    public static OrderKitLoader initOrderKitLoader(Context context) {
        Map<String, Object> contexts = new HashMap<>();
        contexts.put(OrderKitLoader.CONTEXT, context);
        return new OrderKitLoader(contexts);
    }

    /**
     * On the main list activity this gives the selected tab's code, or "all" when no tab is
     * selected. With no activity it gives "all", and any other activity gives "searchResult".
     */
    public static String getRecommendTabCode(Activity activity, BasicInfo selectTabInfo) {
        if (activity == null) {
            return "all";
        }
        if (activity instanceof OrderCoreListActivity) {
            if (selectTabInfo == null) {
                return "all";
            }
            return selectTabInfo.code;
        }
        return "searchResult";
    }
}
