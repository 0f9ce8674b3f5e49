package com.taobao.order.processor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.biz.GalleryComponent;

/**
 * Picks cells out of a raw order-list answer that the list parser does not make itself.
 */
public class OrderProcessor {

    /** The gallery cell of the answer's data.gallery object; null when the answer has none. */
    public static OrderCell getGalleryCell(JSONObject response) {
        JSONObject data = response == null ? null : response.getJSONObject("data");
        JSONObject gallery = data == null ? null : data.getJSONObject("gallery");
        if (gallery == null) {
            return null;
        }
        OrderCell cell = new OrderCell(CellType.GALLERY);
        cell.addComponent(new GalleryComponent(gallery));
        return cell;
    }
}
