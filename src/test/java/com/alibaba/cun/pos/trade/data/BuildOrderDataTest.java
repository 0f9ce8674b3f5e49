/*
 * Parses the trade model resource /pos/trade_model.json with BuyEngine and checks what
 * BuildOrderData reads from the components. The first test covers totals, the own-store and
 * other-seller split, invalid items, per-item prices, order promotion labels, address options and
 * delivery-date choice. The second covers validation, and checks that changing the address lands
 * in the zipped request data. All expected numbers come from that resource, and each test parses
 * it into a new engine.
 */
package com.alibaba.cun.pos.trade.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.util.Pair;

import com.alibaba.cun.minipos.settlement.data.DeliveryDate;
import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsItem;
import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildOrderDataTest {

    /**
     * Reads the whole resource as one string: the delimiter \A matches only at the start of input,
     * so next() returns everything.
     */
    private static JSONObject model() {
        InputStream in = BuildOrderDataTest.class.getResourceAsStream("/pos/trade_model.json");
        return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * Only the item id and a barcode of "69" plus the id are set; item("11") has barcode "6911".
     */
    private static PurchaseItem item(String itemId) {
        Goods goods = new Goods();
        goods.itemId = itemId;
        goods.barcode = "69" + itemId;
        return new PurchaseItem(new GoodsItem(goods));
    }

    @Test
    public void tradeModelGivesTotalsOrdersPricesAndInvalidItems() {
        // Keys come from Goods.getProductKey(itemId, "0"), the same keys used below to read
        // invalidItems and the cola's prices.
        HashMap<String, PurchaseItem> items = new HashMap<>();
        items.put(Goods.getProductKey("11", "0"), item("11"));
        items.put(Goods.getProductKey("12", "0"), item("12"));
        BuyEngine engine = new BuyEngine();
        List<Component> components = engine.parse(model());

        BuildOrderData data = new BuildOrderData(items, components, new ConsumerInfo(), "S1");

        // The three totals agree: 700 origin minus 650 paid is the 50 promotion.
        assertEquals(700, data.totalOriginPrice);
        assertEquals(650, data.totalPrice);
        assertEquals(50, data.totalPromotion);
        assertEquals(3, data.totalQuantity);
        // own store's order against the other seller's
        assertEquals(500, data.getStoreGoodsPrice());
        // 500 for the own store plus 150 for the other seller is the 650 total.
        assertEquals(150, data.getOtherGoodsPrice());
        assertFalse(data.onlyStoreGoods());
        assertEquals("已下架", data.invalidItems.get(Goods.getProductKey("12", "0")));
        assertEquals(1, data.invalidItems.size());

        PurchaseItem cola = items.get(Goods.getProductKey("11", "0"));
        // The pay price of 600 is twice the 300 origin price.
        assertEquals(600, cola.getPriceInfo().totalPayPrice);
        assertEquals(300, cola.getPriceInfo().originPrice);
        assertEquals(250, cola.getPriceInfo().promotionPrice);

        OrderInfo order = data.orderInfos.get("order_o1");
        assertEquals("满5减1", order.promotionLabel.get(0).first);
        assertEquals("A1", data.addressInfo.selectedId);
        assertEquals("张三", data.addressInfo.options.get(0).userName);

        // the full "12-16 上午" slot is no option; choosing one is written back to the picker
        DeliveryDate date = new DeliveryDate(order.datePickers.get("order_o1"), null);
        assertEquals(3, date.getOptions().size());
        date.selectDateAndPeriod("12-17", "下午");
        assertEquals(new Pair<>("12-17", "下午"), date.getSelected());
    }

    @Test
    public void requiredInputStopsTheOrderAndChangesGoIntoTheRequestData() throws Exception {
        BuyEngine engine = new BuyEngine();
        List<Component> components = engine.parse(model());
        // Validation runs before any input, so the remark field left empty fails it.
        ValidateResult result = engine.validate();
        assertFalse(result.isValid());
        assertEquals("请填写备注", result.getErrorMsg());

        // Items are empty and consumer info is null; only the address component is used here.
        BuildOrderData data = new BuildOrderData(new HashMap<>(), components, null, "S1");
        data.addressInfo.setSelectedId("A2");
        // The zipped request data is Base64 of gzipped JSON; "operator" names the address
        // component whose selectedId changed.
        JSONObject request = unzip(engine.generateAsyncRequestDataWithZip(data.addressInfo.component));
        assertEquals("address_a", request.getString("operator"));
        assertEquals("A2", request.getJSONObject("data").getJSONObject("address_a").getJSONObject("fields").getString("selectedId"));

        // The last parsed component is the one validation needs; putting a value in its fields
        // makes validate pass.
        components.get(components.size() - 1).getFields().put("value", "快点送");
        assertTrue(engine.validate().isValid());
    }

    /**
     * Reverses the request encoding: decodes Base64 without line wrapping, gunzips, and parses the
     * bytes as UTF-8 JSON.
     */
    private static JSONObject unzip(String data) throws Exception {
        byte[] zipped = Base64.decode(data, Base64.NO_WRAP);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
