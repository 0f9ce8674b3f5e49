/*
 * Runs on a worker thread in doInBackground and keeps the response and the page component in
 * fields. onPostExecute then runs on the main thread and hands them to the operation's callback
 * along with the cells. Finally it drops the operation from the shared map under its info.
 */
package com.taobao.order.utils;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.service.OrderEventOperation;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Turns an order API's answer into cells, off the main thread, and hands them to the operation's
 * callback. The answer's data: "template" (the templates, when the gateway sends them), "page" (the
 * page component) and "group", one array of cells ({"cellType", "cellData": [components]}) for each
 * main order. Each main order's storage component (its ids and state) is found among its cells and
 * given to each of them, tagged with the API it came from.
 */
public class ParseCellAsyncTask extends AsyncTask<MtopResponse, Void, List<MainOrderCell>> {

    private static final String TAG = "ParseCellAsyncTask";

    /**
     * The map is shared with whoever started the task; the entry keyed by this operation's info is
     * removed in onPostExecute, whatever parsing produced.
     */
    private final OrderEventOperation mEventOperation;
    private final Map<BasicInfo, OrderEventOperation> mCurrentOperateMap;
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask makes those writes visible
     * on the main thread.
     */
    private MtopResponse mResponse;
    private PageComponent mPageComponent;

    public ParseCellAsyncTask(OrderEventOperation eventOperation, Map<BasicInfo, OrderEventOperation> currentOperateMap) {
        mEventOperation = eventOperation;
        mCurrentOperateMap = currentOperateMap;
    }

    @Override
    protected List<MainOrderCell> doInBackground(MtopResponse... responses) {
        // Only the first response is used; with none, mResponse stays null and an empty list still
        // reaches the callback.
        mResponse = responses.length > 0 ? responses[0] : null;
        List<MainOrderCell> cells = new ArrayList<>();
        // Every early return gives an empty list, never null, so the callback always receives a
        // list.
        if (mResponse == null || mResponse.getBytedata() == null) {
            return cells;
        }
        JSONObject data;
        try {
            // Any exception while decoding the bytes or reading "data" is logged as an error and
            // ends with an empty list.
            data = JSON.parseObject(new String(mResponse.getBytedata(), "UTF-8")).getJSONObject("data");
        } catch (Exception e) {
            OrderProfiler.e(TAG, "answer is no JSON: " + e);
            return cells;
        }
        if (data == null) {
            return cells;
        }
        TemplateManager templateManager = TemplateManager.getTemplateManager();
        // updateTemplateMap runs only when the answer has a "template" key and isValidTemplate
        // accepts it; both calls run on this worker thread.
        if (data.containsKey("template") && templateManager.isValidTemplate(data.getJSONObject("template"))) {
            templateManager.updateTemplateMap();
        }
        if (data.containsKey("page")) {
            // Without a "page" key the field stays null, and the callback gets null for it.
            mPageComponent = new PageComponent(data.getJSONObject("page"));
        }
        JSONArray group = data.getJSONArray("group");
        if (group == null) {
            return cells;
        }
        // One MainOrderCell is made per non-null entry of group, in order. A null entry is
        // skipped, so list positions can differ from group indexes.
        for (int i = 0; i < group.size(); i++) {
            JSONArray cellArray = group.getJSONArray(i);
            if (cellArray == null) {
                continue;
            }
            List<OrderCell> orderCells = new ArrayList<>();
            StorageComponent storage = null;
            for (int j = 0; j < cellArray.size(); j++) {
                OrderCell cell = new OrderCell(cellArray.getJSONObject(j));
                // Only the first StorageComponent found, scanning cells in order, is shared across
                // the main order. Later ones stay in their own cells but are overwritten by
                // setStorageComponent below.
                if (storage == null && cell.getComponentList() != null) {
                    for (Component component : cell.getComponentList()) {
                        if (component instanceof StorageComponent) {
                            storage = (StorageComponent) component;
                            // Leaves only the component loop; the cell loop goes on adding cells,
                            // and the non-null storage stops further scans.
                            break;
                        }
                    }
                }
                // Every cell is kept, whether or not it holds a storage component.
                orderCells.add(cell);
            }
            MainOrderCell mainOrderCell = new MainOrderCell();
            if (storage != null) {
                // The tag goes on the one shared storage object, so every cell of this main order
                // carries the tag of this task's operation.
                storage.setApiTag(mEventOperation.getTag());
                for (OrderCell cell : orderCells) {
                    cell.setStorageComponent(storage);
                }
            }
            // Runs even when no storage was found, leaving the main order with null.
            mainOrderCell.setStorageComponent(storage);
            for (OrderCell cell : orderCells) {
                mainOrderCell.addOrderCell(cell);
            }
            cells.add(mainOrderCell);
        }
        return cells;
    }

    @Override
    protected void onPostExecute(List<MainOrderCell> cells) {
        // onMtopEnd is called before onMtopSuccess. The cells may be an empty list when parsing
        // gave nothing.
        OrderOperateCallback callback = mEventOperation.getOperateCallback();
        if (callback != null) {
            callback.onMtopEnd();
            callback.onMtopSuccess(mEventOperation.getInfo(), mResponse, cells, mPageComponent);
        }
        // Removed whether or not a callback exists.
        mCurrentOperateMap.remove(mEventOperation.getInfo());
    }
}
