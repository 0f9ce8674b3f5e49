/*
 * Shows OldProductDialogFragment in a fresh FragmentActivity for a product with given offline and
 * online price strings, then reads the resulting views. Prices arrive as text ending in a unit
 * character; the card shows them with a currency sign in front instead, and when both can be read
 * it states the saving to two decimals. A price that is null or not a number hides its row, and
 * the saving hint is hidden too.
 */
package com.taobao.taobao.scancode.barcode.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.scancode.R;
import com.taobao.taobao.scancode.barcode.object.BarcodeProductInfoDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scanned product's card: prices with their unit cut off, and what buying online saves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OldProductDialogFragmentTest {

    /**
     * Builds the product from the keyword and the two raw price strings, then commits the fragment
     * with commitNow so its views exist on return.
     */
    private View show(String offline, String online) {
        BarcodeProductInfoDTO product = new BarcodeProductInfoDTO();
        product.setKeyword("Milk");
        product.setOffline(offline);
        product.setOnline(online);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OldProductDialogFragment.newInstance(product)).commitNow();
        // Any view of the fragment leads to the root, from which every other id is looked up.
        return activity.findViewById(R.id.dialog_product_title).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cheaperOnlineShowsTheSaving() {
        // Worked numbers: 12.5 offline minus 10.0 online is 2.5, which the hint shows with two
        // decimals as 2.50.
        View root = show("12.5元", "10.0元");
        assertEquals("Milk", text(root, R.id.dialog_product_title));
        assertEquals("￥12.5", text(root, R.id.product_offline_price));
        assertEquals("￥10.0", text(root, R.id.product_online_price));
        assertEquals("网上买省2.50元", text(root, R.id.product_online_price_hint));
    }

    @Test
    public void missingPricesHideTheirRows() {
        // null and the unparsable x cover both kinds of missing price, so neither row nor the hint
        // should show.
        View root = show(null, "x");
        assertEquals(View.GONE, root.findViewById(R.id.offlinepricecontainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.onlinepricecontainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.product_online_price_hint).getVisibility());
    }
}
