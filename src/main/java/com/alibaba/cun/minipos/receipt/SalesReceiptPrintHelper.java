/*
 * Parses a JSON receipt payload and prints it as a sales slip on the IWoyouService printer.
 * printReceipt checks and parses the input on the caller's thread, then hands printOneOrderReceipt
 * to the shared thread pool. That method sets alignment and font size, then prints in a fixed
 * order: logo, header, separator, shopping list, separator, welcome text, and trailing line feeds.
 * Every printer call passes the one shared callback, whose methods are all empty, so printer
 * results and errors are never observed. The logo bitmap is cached in a static pair keyed by the
 * brand name.
 */
package com.alibaba.cun.minipos.receipt;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.minipos.R;
import com.alibaba.cun.pos.common.ThreadPoolManager;
import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.StringUtil;

import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class SalesReceiptPrintHelper {
    private static final String STR_HEAD_INFO_ORDER_ID = "";
    private static final String STR_HEAD_INFO_POS_SHOP = "";
    private static final String STR_HEAD_INFO_BUY_DATE = "";
    private static final String STR_HEAD_INFO_MOBILE = "";
    private static final String[] STR_SHOPPING_LIST_TITLE_ARRAY = new String[]{"", "", "", ""};
    private static final String STR_SHOPPING_LIST_TOTAL_ORIGIN_PRICE = "";
    private static final String STR_SHOPPING_LIST_TOTAL_PAY_PRICE = "";
    private static final String STR_SHOPPING_LIST_PAYMENT = "";
    private static final String STR_SHOPPING_LIST_ARREAR = "";
    private static final String STR_WELCOME_INFO = "感谢光临本店购物，请仔细核对并保管好您的购物小票。后续您可以凭购物小票到店索要发票，或者办理退换货。";
    private static final String STR_DEFAULT_BRAND_NAME = "";
    private static final String STR_SEPARATOR = "--------------------------------";
    /**
     * Cache of the brand name and the logo bitmap rendered from it. It is only read and written by
     * getHeadBitmap, which runs on the pool thread inside the print task.
     */
    private static Pair<String, Bitmap> headBitmap;

    /**
     * One shopping-list line as parsed from JSON. price is in hundredths of the printed amount,
     * because the label divides it by 100; the line total is price times count.
     */
    static class Item {
        public String name;
        public long   price;
        public int    count;

        private Item() {}
    }

    /**
     * Receipt payload parsed by fastjson. paid uses the same units as Item.price. items must be
     * present, because printShoppingList iterates it without a null check; the resulting exception
     * is caught and only logged by the task.
     */
    static class ReceiptData {
        public List<Item> items;
        public String     payment;
        public String     date;
        public long       paid;

        public String     orderId;
        public String     stationName;

        private ReceiptData() {}
    }

    /**
     * Returns without printing on blank input or when parsing yields null. Malformed JSON makes
     * parseObject throw here, on the caller's thread, before any task is queued.
     */
    public static void printReceipt(String data) {
        if (StringUtil.isBlank(data)) {
            return;
        }

        final ReceiptData model = JSONObject.parseObject(data, ReceiptData.class);
        if (model == null) {
            return;
        }

        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Any failure during printing, whether a RemoteException or a runtime error from
                // bad data, is only printed to the log. The caller of printReceipt gets no signal.
                try {
                    printOneOrderReceipt(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null service means no printer connection is available, and the receipt is dropped
     * silently.
     */
    private static void printOneOrderReceipt(ReceiptData model) throws RemoteException {
        IWoyouService service = PrinterProxy.getInstance().getPrinterService();
        if (service == null) {
            return;
        }

        service.sendRAWData(new byte[]{}, callback);
        //居中打印
        service.setAlignment(1, callback);
        //设置字体大小
        service.setFontSize(22, callback);

        //品牌logo
        printBrandLogo(service);
        //头部订单号、集点等信息
        printHeadInfo(service, model);

        //分隔线
        printSeparator(service);

        //购物清单
        printShoppingList(service, model);

        //分隔线
        printSeparator(service);

        // 打印欢迎语
        printWelcomeInfo(service);

        service.sendRAWData(new byte[]{}, callback);
        service.lineWrap(3, callback);
    }

    /**
     * The text comes from the config center under the key config_STR_WELCOME_INFO and falls back
     * to the built-in welcome text. It is printed after one blank line, as a single left-aligned
     * (0) cell 32 wide, the full paper width used throughout.
     */
    private static void printWelcomeInfo(IWoyouService service) throws RemoteException {
        String strWelcomeInfo = BundlePlatform.getService(ConfigCenterService.class)
            .getConfig("config_STR_WELCOME_INFO", STR_WELCOME_INFO);
        service.lineWrap(1, callback);
        service.printColumnsText(new String[]{strWelcomeInfo}, new int[]{32}, new int[]{0}, callback);
    }

    /**
     * Prints the 32-dash line centered (1) in one 32-wide cell. That width matches each table's
     * column sum: 10+22 for the header and 10+8+6+8 for the list.
     */
    private static void printSeparator(IWoyouService service) throws RemoteException {
        service.printColumnsText(new String[]{STR_SEPARATOR}, new int[]{32}, new int[]{1}, callback);
    }

    /**
     * Skips the logo when no bitmap is available; View.getDrawingCache can return null when the
     * cache cannot be built.
     */
    private static void printBrandLogo(IWoyouService service) throws RemoteException {
        Bitmap headBitmap = getHeadBitmap();
        if (headBitmap == null) {
            return;
        }
        service.printBitmap(headBitmap, callback);
    }

    /**
     * Two-column table: the label is right-aligned (2) in 10 columns and the value left-aligned
     * (0) in 22. One array is reused for every row, with both cells overwritten before each print.
     * Rows come in this order: order id, shop, mobile (only if the account profile exists and its
     * mobile is non-blank), then date.
     */
    private static void printHeadInfo(IWoyouService service, final ReceiptData model) throws RemoteException {
        String[] headInfoData = new String[2];
        int[] headInfoWidth = new int[]{10, 22};
        int[] headInfoAlign = new int[]{2, 0};

        service.lineWrap(1, callback);

        headInfoData[0] = STR_HEAD_INFO_ORDER_ID;
        headInfoData[1] = model.orderId;
        service.printColumnsText(headInfoData, headInfoWidth, headInfoAlign, callback);

        headInfoData[0] = STR_HEAD_INFO_POS_SHOP;
        headInfoData[1] = StringUtil.defaultIfBlank(model.stationName);
        service.printColumnsText(headInfoData, headInfoWidth, headInfoAlign, callback);

        AccountProfile userProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if (userProfile != null && StringUtil.isNotBlank(userProfile.mobile)) {
            headInfoData[0] = STR_HEAD_INFO_MOBILE;
            headInfoData[1] = StringUtil.defaultIfBlank(userProfile.mobile);
            service.printColumnsText(headInfoData, headInfoWidth, headInfoAlign, callback);
        }

        headInfoData[0] = STR_HEAD_INFO_BUY_DATE;
        headInfoData[1] = model.date;
        service.printColumnsText(headInfoData, headInfoWidth, headInfoAlign, callback);
    }

    /**
     * Four columns of widths 10/8/6/8. The title row is all centered, while item rows left-align
     * the first cell. Each item takes two printed lines: its name alone across all 32 columns,
     * then a row with a blank first cell, unit price, count and line total.
     */
    private static void printShoppingList(IWoyouService service, final ReceiptData model) throws RemoteException {
        //购物清单
        String[] shoppingListTitle = STR_SHOPPING_LIST_TITLE_ARRAY;
        int[] shoppingListWidth = new int[]{10, 8, 6, 8};
        int[] shoppingListAlign = new int[]{1, 1, 1, 1};

        String[] shoppingListItem = new String[4];
        int[] shoppingListItemAlign = new int[]{0, 1, 1, 1};

        //打印购物清单 - 表头
        service.printColumnsText(shoppingListTitle, shoppingListWidth, shoppingListAlign, callback);

        //打印分隔线
        printSeparator(service);

        //商品列表
        long totalPrice = 0;
        for (final Item item : model.items) {
            service.printColumnsText(new String[]{item.name}, new int[]{32}, new int[]{0}, callback);
            shoppingListItem[0] = "";
            // A zero unit price leaves the unit cell blank, but the line total is still printed.
            shoppingListItem[1] = item.price == 0 ? "" : processPriceToLabelWithUnit(item.price);
            shoppingListItem[2] = String.valueOf(item.count);
            shoppingListItem[3] = processPriceToLabelWithUnit(item.price * item.count);

            // Accumulates the grand total in long. For example, items of 250×2 and 100×1 give 500
            // + 100 = 600.
            totalPrice += item.price * item.count;
            service.printColumnsText(shoppingListItem, shoppingListWidth, shoppingListItemAlign, callback);
        }

        // Blanks the middle cells so the summary rows carry only a label in cell 0 and an amount
        // in cell 3. Both of those cells are overwritten for every summary row.
        shoppingListItem[1] = "";
        shoppingListItem[2] = "";

        //打印分隔线
        printSeparator(service);

        shoppingListItem[0] = STR_SHOPPING_LIST_TOTAL_ORIGIN_PRICE;
        shoppingListItem[3] = processPriceToLabelWithUnit(totalPrice);
        service.printColumnsText(shoppingListItem, shoppingListWidth, shoppingListItemAlign, callback);

        shoppingListItem[0] = "";
        // Unlabelled row showing total minus paid. For example, a total of 600 with 550 paid
        // prints 50; the result is negative when paid exceeds the total.
        shoppingListItem[3] = processPriceToLabelWithUnit(totalPrice - model.paid);
        service.printColumnsText(shoppingListItem, shoppingListWidth, shoppingListItemAlign, callback);


        shoppingListItem[0] = STR_SHOPPING_LIST_TOTAL_PAY_PRICE;
        shoppingListItem[3] = processPriceToLabelWithUnit(model.paid);
        service.printColumnsText(shoppingListItem, shoppingListWidth, shoppingListItemAlign, callback);

        shoppingListItem[0] = STR_SHOPPING_LIST_PAYMENT;
        // The payment cell holds the payment text from the payload as-is, not a formatted price.
        shoppingListItem[3] = model.payment;
        service.printColumnsText(shoppingListItem, shoppingListWidth, shoppingListItemAlign, callback);
    }

    /**
     * Shared callback for every printer call. All three handlers are empty, so completion,
     * returned strings and raised printer errors are discarded.
     */
    private static ICallback callback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean success) throws RemoteException {
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
    };

    /**
     * Rebuilds the bitmap only when nothing is cached or the cached name differs. Because headName
     * is a constant, the view is rendered on the first call and the cached bitmap is reused
     * afterwards.
     */
    private static Bitmap getHeadBitmap() {
        String headName = STR_DEFAULT_BRAND_NAME;

        if (headBitmap == null || !headBitmap.first.equals(headName)) {
            //重新创建一个bitmap
            headBitmap = new Pair<>(headName, createHeadBitmap(headName));
        }

        return headBitmap.second;
    }

    /**
     * Inflates the receipt head layout with the application context and puts the shop name into
     * its title. The view is never attached to a window, so it must be measured and laid out
     * explicitly at exactly 400×80 px; without that it would have zero size and nothing to draw.
     * It is then rendered through the drawing cache.
     */
    private static Bitmap createHeadBitmap(String shopName) {
        // 打印图片
        View view = View.inflate(CunAppContext.getApplication(), R.layout.mini_pos_cun_receipt_head, null);
        ((TextView) view.findViewById(R.id.cun_receipt_head_title)).setText(shopName);

        //宽高根据实际情况调整
        int widthSpec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, 400, 80);

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Converts minor units to the printed amount by dividing by 100 as float; for example, 1250
     * becomes 12.5 before formatting.
     */
    private static String processPriceToLabel(long price) {
        return String.format("", price / 100f);
    }

    /**
     * Every amount on the receipt, whether unit price, line total or summary, is produced through
     * this method.
     */
    private static String processPriceToLabelWithUnit(long price) {
        return "" + processPriceToLabel(price);
    }

}
