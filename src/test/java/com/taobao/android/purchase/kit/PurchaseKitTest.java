/*
 * Parses a fixed trade model with fastjson and BuyEngine, filters it with ComponentRuleUtils and
 * hands the result to a PurchaseAdapter. The tests then read the adapter's view types and the
 * visible texts of its rows, and drive a select row's popup panel through the event center. setUp
 * rebuilds the engine, adapter and parent ListView before each test, so the second test's change
 * to the delivery choice cannot leak into the first. row() inflates a fresh view for a position,
 * and texts() flattens it to the strings a user would see.
 */
package com.taobao.android.purchase.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.purchase.kit.event.SingleSelectSubscriber;
import com.taobao.android.purchase.kit.utils.ComponentRuleUtils;
import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.kit.view.adapter.PurchaseAdapter;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The checkout kit turns the buy engine's answer into its rows, and a select row's panel picks an option. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseKitTest {

    /**
     * The hierarchy puts fifteen components under root_1 and gives item_1 two children; secret_1
     * carries status "hidden". The row texts checked later come from these fields: for example,
     * itemPay_1's "35.00" and "2" become the price and "x2" shown in the item row.
     */
    private static final String MODEL = "{\"data\":{"
            + "\"root_1\":{\"type\":\"biz\",\"tag\":\"root\",\"id\":\"1\"},"
            + "\"address_1\":{\"type\":\"biz\",\"tag\":\"address\",\"id\":\"1\",\"fields\":{\"selectedId\":\"a1\",\"options\":"
            + "[{\"deliveryAddressId\":\"a1\",\"fullName\":\"张三\",\"mobile\":\"13800000000\",\"provinceName\":\"浙江省\","
            + "\"cityName\":\"杭州市\",\"addressDetail\":\"文一西路1号\"}]}},"
            + "\"orderInfo_1\":{\"type\":\"biz\",\"tag\":\"orderInfo\",\"id\":\"1\",\"fields\":{\"title\":\"村淘小店\"}},"
            + "\"item_1\":{\"type\":\"biz\",\"tag\":\"item\",\"id\":\"1\",\"fields\":{\"valid\":true}},"
            + "\"itemInfo_1\":{\"type\":\"biz\",\"tag\":\"itemInfo\",\"id\":\"1\",\"fields\":{\"title\":\"大米\","
            + "\"skuInfo\":[{\"name\":\"重量\",\"value\":\"5kg\"}]}},"
            + "\"itemPay_1\":{\"type\":\"biz\",\"tag\":\"itemPay\",\"id\":\"1\",\"fields\":{\"afterPromotionPrice\":\"35.00\",\"quantity\":\"2\"}},"
            + "\"quantity_1\":{\"type\":\"biz\",\"tag\":\"quantity\",\"id\":\"1\",\"fields\":{\"quantity\":2}},"
            + "\"delivery_1\":{\"type\":\"select\",\"tag\":\"delivery\",\"id\":\"1\",\"fields\":{\"title\":\"配送方式\",\"selectedId\":\"o1\","
            + "\"options\":[{\"id\":\"o1\",\"name\":\"快递\"},{\"id\":\"o2\",\"name\":\"自提\"}]}},"
            + "\"anonymous_1\":{\"type\":\"toggle\",\"tag\":\"anonymous\",\"id\":\"1\",\"fields\":{\"name\":\"匿名购买\",\"checked\":true}},"
            + "\"memo_1\":{\"type\":\"input\",\"tag\":\"memo\",\"id\":\"1\",\"fields\":{\"title\":\"留言\"}},"
            + "\"service_1\":{\"type\":\"bridge\",\"tag\":\"service\",\"id\":\"1\",\"fields\":{\"title\":\"上门安装\",\"desc\":\"免费\"}},"
            + "\"coupon_1\":{\"type\":\"biz\",\"tag\":\"coupon\",\"id\":\"1\",\"fields\":{\"totalValue\":\"省5元\",\"selected\":true}},"
            + "\"clerk_1\":{\"type\":\"richselect\",\"tag\":\"clerk\",\"id\":\"1\",\"fields\":{\"title\":\"营业员\",\"selectedId\":\"c2\","
            + "\"options\":[{\"id\":\"c1\",\"name\":\"李四\"},{\"id\":\"c2\",\"name\":\"王五\"}]}},"
            + "\"code_1\":{\"type\":\"verificationcode\",\"tag\":\"code\",\"id\":\"1\",\"fields\":{\"title\":\"验证码\",\"btnTitle\":\"获取\"}},"
            + "\"postage_1\":{\"type\":\"label\",\"tag\":\"postage\",\"id\":\"1\",\"fields\":{\"value\":\"运费\",\"desc\":\"包邮\"}},"
            + "\"secret_1\":{\"type\":\"label\",\"tag\":\"secret\",\"id\":\"1\",\"status\":\"hidden\",\"fields\":{\"value\":\"不显示\"}},"
            + "\"orderPay_1\":{\"type\":\"biz\",\"tag\":\"orderPay\",\"id\":\"1\",\"fields\":{\"price\":\"70.00\",\"quantity\":\"2\"}},"
            + "\"terms_1\":{\"type\":\"biz\",\"tag\":\"terms\",\"id\":\"1\",\"fields\":{\"title\":\"同意购买协议\",\"agree\":true}}},"
            + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"address_1\",\"orderInfo_1\",\"item_1\",\"quantity_1\","
            + "\"delivery_1\",\"anonymous_1\",\"memo_1\",\"service_1\",\"coupon_1\",\"clerk_1\",\"code_1\",\"postage_1\",\"secret_1\",\"orderPay_1\",\"terms_1\"],"
            + "\"item_1\":[\"itemInfo_1\",\"itemPay_1\"]}}}";

    private Activity activity;
    private PurchaseAdapter adapter;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        BuyEngine engine = new BuyEngine();
        // The synthetic item rule is registered on the engine before parse, because it is what
        // merges item_1 and its two children into the single row that the type list expects.
        ComponentRuleUtils.registerItemSyntheticComponentRule(engine);
        // The adapter shows exactly the list that filter returns, separator rows included.
        List<Component> page = ComponentRuleUtils.filter(activity, engine.parse(JSON.parseObject(MODEL)));
        adapter = new PurchaseAdapter(activity);
        adapter.setComponents(page);
        list = new ListView(activity);
    }

    /**
     * A null convertView makes every call inflate a new row; list serves only as the parent.
     */
    private View row(int position) {
        return adapter.getView(position, null, list);
    }

    /**
     * Walks the views depth first: a visible TextView adds its text, and a ViewGroup adds its
     * children's texts in child order. Any TextView subclass, such as a button, counts, so labels
     * like the code row's button title are collected as well.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void tradeModelBecomesOneRowPerComponentWithSeparators() {
        // Of the 26 types, 14 are components, namely root_1's fifteen children without secret_1.
        // The order info, item and quantity rows at positions 2 to 4 have no line between them,
        // and type 29 comes last.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(PurchaseViewFactory.getItemViewType((Component) adapter.getItem(i)));
        }
        // The root and the hidden label are left out; the item's three parts are one row; bold
        // lines follow the address and the order total, normal ones the plain rows, and a bottom
        // line closes the page.
        assertEquals(Arrays.asList(9, 26, 13, 11, 16, 27, 6, 27, 8, 27, 3, 27, 0, 27, 21, 27, 34, 27, 31, 27, 4, 27, 15, 26, 17, 29),
                types);

        // Positions index the type list above, so every even position up to 24 is a component row.
        // The address line joins province, city and detail with no separator.
        assertTrue(texts(row(0)).containsAll(Arrays.asList("收货人：张三", "13800000000", "收货地址：浙江省杭州市文一西路1号")));
        assertTrue(texts(row(2)).contains("村淘小店"));
        assertTrue(texts(row(3)).containsAll(Arrays.asList("大米", "重量:5kg", "\uffe535.00", "x2")));
        assertTrue(texts(row(4)).contains("2"));
        // The delivery row shows its title and the name of the option whose id equals selectedId
        // "o1".
        assertTrue(texts(row(6)).containsAll(Arrays.asList("配送方式", "快递")));
        // R here resolves to this package's resources, so no import is needed; the box mirrors
        // anonymous_1's checked field.
        assertTrue(((CheckBox) row(8).findViewById(R.id.cb_check)).isChecked());
        assertTrue(texts(row(12)).containsAll(Arrays.asList("上门安装", "免费")));
        assertTrue(texts(row(14)).contains("省5元"));
        assertTrue(((CheckBox) row(14).findViewById(R.id.coupon_check)).isChecked());
        // selectedId "c2" is the second option, so the shown name is matched by id, not by
        // position.
        assertTrue(texts(row(16)).containsAll(Arrays.asList("营业员", "王五")));
        assertTrue(texts(row(18)).containsAll(Arrays.asList("验证码", "获取")));
        assertTrue(texts(row(20)).containsAll(Arrays.asList("运费", "包邮")));
        // orderPay_1's quantity "2" becomes the item count text, and its price gets the same
        // prefix as the item price.
        assertTrue(texts(row(22)).containsAll(Arrays.asList("共2件商品", "\uffe570.00")));
        assertTrue(texts(row(24)).contains("同意购买协议"));
    }

    @Test
    public void selectRowOpensPanelAndThePickedOptionIsWrittenBack() {
        // The panel that the click should open relies on this subscriber, registered for the
        // single-select event id on the center obtained for this activity.
        EventCenterCluster.getInstance(activity).register(EventIds.EVENT_ID_SINGLE_SELECT, new SingleSelectSubscriber());
        View selectRow = row(6);
        // This is the same component object the adapter holds, so the choice written back by the
        // panel can be read from it without parsing again.
        SelectComponent delivery = (SelectComponent) adapter.getItem(6);

        selectRow.performClick();
        // Running the main looper lets the work posted by the click show the popup before it is
        // read.
        ShadowLooper.idleMainLooper();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        View content = panel.getContentView();
        assertEquals("配送方式", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        ListView options = content.findViewById(R.id.lv_list);
        // Option rows come from the panel adapter's getView with no convertView; position 0 is
        // "o1" and position 1 is "o2", in the model's order.
        CheckBox express = options.getAdapter().getView(0, null, options).findViewById(R.id.cb_check);
        CheckBox pickUp = options.getAdapter().getView(1, null, options).findViewById(R.id.cb_check);
        assertTrue(express.isChecked());
        assertFalse(pickUp.isChecked());

        pickUp.performClick();
        ShadowLooper.idleMainLooper();

        // After the click the component holds "o2"; the row is then rebound by passing the old
        // selectRow as convertView and must show the new option name.
        assertEquals("o2", delivery.getSelectedId());
        adapter.notifyDataSetChanged();
        assertTrue(texts(adapter.getView(6, selectRow, list)).contains("自提"));
    }
}
