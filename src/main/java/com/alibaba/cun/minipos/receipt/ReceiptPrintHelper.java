/*
 * Prints shopping receipts on a printer reached through a remote printer service, one receipt per
 * order in a wrapper. printReceipt hands the work to a pooled thread, which calls
 * printOneOrderReceipt for each order item. That method sends a fixed sequence of printer calls:
 * logo, header rows, separator, goods list with totals, separator, welcome text, an optional
 * e-invoice QR block, then a paper feed. Rows are laid out in columns whose widths add up to 32.
 * The logo bitmap is rendered from a layout and cached in static state shared by all print jobs.
 * Every printer call reports to one shared callback that ignores all results.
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
import com.alibaba.cun.pos.trade.data.ReceiptData;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.alibaba.cun.pos.trade.shop.ShopInfoData;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.StringUtil;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ReceiptPrintHelper {

    /**
     * Printed in a single centered column 32 wide, the full row width used by every table on the
     * receipt.
     */
    private static final String   STR_SEPARATOR                      = "--------------------------------";
    /**
     * One header cell for each of the four goods-list columns; printShoppingList passes this
     * shared array straight to the printer.
     */
    private static final String[] STR_SHOPPING_LIST_TITLE_ARRAY      = new String[] { "", "", "", "" };
    private static final String   STR_DEFAULT_BRAND_NAME             = "";
    private static final String   STR_SHOPPING_LIST_ITEM_PROMOTION   = "";
    private static final String   STR_SHOPPING_LIST_TOTAL_PROMOTION  = "";
    private static final String   STR_SHOPPING_LIST_TOTAL_ORIGIN_PRICE = "";
    private static final String   STR_SHOPPING_LIST_TOTAL_PAY_PRICE  = "";
    private static final String   STR_HEAD_INFO_ORDER_ID             = "";
    private static final String   STR_HEAD_INFO_MOBILE               = "";
    private static final String   STR_HEAD_INFO_PAYMENT_ID           = "";
    private static final String   STR_HEAD_INFO_POS_SHOP             = "";
    private static final String   STR_HEAD_INFO_BUY_DATE             = "";
    private static final String   STR_INVOICE_INFO_T1                = "您可扫码申领电子发票，二维码有效期为一个月，如您需要当日的电子发票，请务必在消费当日申请。";
    private static final String   STR_INVOICE_INFO_T2                = "扫描二维码，下载电子发票";
    private static final String   STR_WELCOME_INFO                   = "感谢光临本店购物，请仔细核对并保管好您的购物小票，如遇商品质量问题，15天内可凭小票办理退换货。\n温馨提醒：支付宝代付类交易，申请退款后,钱款将退还给代付人。";

    /**
     * Static logo cache shared by all print jobs: first is the brand name it was rendered for,
     * second is the bitmap.
     */
    private static Pair<String, Bitmap> headBitmap;

    /**
     * Shared by all printer calls; every override is empty, so success flags, returned strings and
     * printer errors are all dropped.
     */
    private static ICallback            callback                     = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean isSuccess) {
        }

        @Override
        public void onReturnString(String printerInfo) {
        }

        @Override
        public void onRaiseException(int code, String msg) {
        }

    };

    /**
     * Returns at once on a null wrapper; otherwise printing runs on a pooled thread, so this
     * method returns before anything is printed.
     */
    public static void printReceipt(final ReceiptData.ReceiptWrapper model) {
        if (model == null) {
            return;
        }

        ThreadPoolManager.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                if (model.data == null) {
                    return;
                }
                // One try covers the whole loop, so an exception on any order stops the remaining
                // orders in this job and is only logged.
                try {
                    for (ReceiptData.ReceiptItem item : model.data.values()) {
                        printOneOrderReceipt(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * item.items must be non-null, because printShoppingList iterates it without a check.
     */
    private static void printOneOrderReceipt(ReceiptData.ReceiptItem item) throws RemoteException {

        IWoyouService service = PrinterProxy.getInstance().getPrinterService();

        // With no printer service available, the order is skipped without any error being reported
        // to the caller.
        if (service == null) {
            return;
        }

        // 提交小票数据
        service.sendRAWData(new byte[] {}, callback);
        
        // 初始居中
        service.setAlignment(1, callback);
        
        // 所有文字放大
        service.setFontSize(22, callback);

        // 店铺logo
        printBrandLogo(service);

        // 收银信息
        printHeadInfo(service, item);

        // 分割线
        printSeparator(service);

        // 商品列表
        printShoppingList(service, item);

        // 分割线
        printSeparator(service);

        // 欢迎语
        printWelcomeInfo(service);

        // 电子发票信息
        printInvoiceInfo(service,item.einvoiceQrcodeUrl);
        
        // 提交小票数据
        service.sendRAWData(new byte[] {}, callback);
        
        // 走纸
        service.lineWrap(1, callback);

    }

    /**
     * Config key config_STR_WELCOME_INFO can override the text; without it the built-in message is
     * used, printed after one blank line in a single 32-wide column.
     */
    private static void printWelcomeInfo(IWoyouService service) throws RemoteException {
        // 欢迎语
        String welcomeInfo = BundlePlatform.getService(ConfigCenterService.class).getConfig(
            "config_STR_WELCOME_INFO", STR_WELCOME_INFO);
        service.lineWrap(1, callback);
        service.printColumnsText(new String[] { welcomeInfo }, new int[] { 32 }, new int[] { 0 }, callback);
        
    }

    /**
     * A null or blank URL skips the whole invoice block, including its trailing feed.
     */
    private static void printInvoiceInfo(IWoyouService service, String einvoiceQrcodeUrl) throws RemoteException {
        // 电子发票
        if(StringUtil.isBlank(einvoiceQrcodeUrl)){
            return;
        }
        
        service.printColumnsText(new String[] { STR_INVOICE_INFO_T1 }, new int[] { 32 }, new int[] { 0 }, callback);
        service.lineWrap(1, callback);
        // Re-centers alignment before the QR code so it prints in the middle of the paper.
        service.setAlignment(1, callback);
        service.printQRCode(einvoiceQrcodeUrl, 6, 1, callback);
        service.printColumnsText(new String[] { STR_INVOICE_INFO_T2 }, new int[] { 32 }, new int[] { 1 }, callback);
        // Three line feeds put space between the invoice block and whatever follows.
        service.lineWrap(3, callback);
    }

    private static void printSeparator(IWoyouService service) throws RemoteException {
        service.printColumnsText(new String[] { STR_SEPARATOR }, new int[] { 32 }, new int[] { 1 }, callback);
    }

    /**
     * No logo is printed when there is no cached shop info, because getHeadBitmap then returns
     * null.
     */
    private static void printBrandLogo(IWoyouService service) throws RemoteException {
        // 店铺logo
        Bitmap logo = getHeadBitmap();
        if (logo == null) {
            return;
        }
        service.printBitmap(logo, callback);
    }

    /**
     * Each row has a 10-wide label cell and a 22-wide value cell. One choice array is reused, and
     * both cells are overwritten before each call.
     */
    private static void printHeadInfo(IWoyouService service, ReceiptData.ReceiptItem item) throws RemoteException {
        service.lineWrap(1, null);
        int[] cols = new int[] { 10, 22 };
        int[] gravity = new int[] { 2, 0 };
        String[] choice = new String[] {STR_HEAD_INFO_ORDER_ID, item.bizOrderId };
        service.printColumnsText(choice, cols, gravity, callback);

        // The shop row appears only when cached shop info has a store, and the mobile row only
        // when the profile has a non-blank mobile; order id and date rows always print.
        ShopInfoData shopInfo = ShopManager.getInstance().getShopInfoCache();
        if (shopInfo != null && shopInfo.store != null) {
            choice[0] = STR_HEAD_INFO_POS_SHOP;
            choice[1] = StringUtil.defaultIfBlank(shopInfo.store.storeName);
            service.printColumnsText(choice, cols, gravity, callback);
        }

        AccountProfile profile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if (profile != null && StringUtil.isNotBlank(profile.mobile)) {
            choice[0] = STR_HEAD_INFO_MOBILE;
            choice[1] = StringUtil.defaultIfBlank(profile.mobile);
            service.printColumnsText(choice, cols, gravity, callback);
        }

        choice[0] = STR_HEAD_INFO_BUY_DATE;
        choice[1] = item.orderDate;
        service.printColumnsText(choice, cols, gravity, callback);
    }

    /**
     * Layout: a header row and separator, then for each item a full-width title line and a
     * four-column detail row, then a separator and the totals rows.
     */
    private static void printShoppingList(IWoyouService service, ReceiptData.ReceiptItem item) throws RemoteException {
        // 商品列表
        int[] cols = new int[] { 10, 8, 6, 8 };
        int[] gravity = new int[] { 1, 1, 1, 1 };
        int[] itemGravity = new int[] { 0, 1, 1, 1 };
        String[] choice = STR_SHOPPING_LIST_TITLE_ARRAY;
        service.printColumnsText(choice, cols, gravity, callback);
        printSeparator(service);

        for (ReceiptData.ReceiptGoods goods : item.items) {

            service.printColumnsText(new String[] { goods.title }, new int[] { 32 }, new int[] { 0 }, callback);
            choice = new String[4];
            choice[0] = STR_SHOPPING_LIST_ITEM_PROMOTION;
            // A zero origin price gives an empty price cell instead of a formatted zero.
            choice[1] = goods.originPrice == 0 ? "" : PurchaseHelper.processPriceToLabelWithUnit(goods.originPrice);
            choice[2] = String.valueOf(goods.amount);
            choice[3] = PurchaseHelper.processPriceToLabelWithUnit(goods.originSum);
            service.printColumnsText(choice, cols, itemGravity, callback);
        }

        // A fresh array keeps the two middle cells blank for the totals rows; cells 0 and 3 are
        // set before each print.
        choice = new String[4];
        choice[1] = "";
        choice[2] = "";
        printSeparator(service);

        choice[0] = STR_SHOPPING_LIST_TOTAL_ORIGIN_PRICE;
        choice[3] = PurchaseHelper.processPriceToLabelWithUnit(item.originSum);
        service.printColumnsText(choice, cols, itemGravity, callback);

        choice[0] = STR_SHOPPING_LIST_TOTAL_PROMOTION;
        // The discount gets a leading minus. For example, if the formatter returns X for
        // promotionSum, the row shows "-X".
        choice[3] = "-" + PurchaseHelper.processPriceToLabelWithUnit(item.promotionSum);
        service.printColumnsText(choice, cols, itemGravity, callback);

        // The postage row is added only when the fee is positive; a zero or negative fee prints
        // nothing.
        if (item.postFee > 0) {
            choice[0] = STR_SHOPPING_LIST_TOTAL_PROMOTION;
            choice[3] = PurchaseHelper.processPriceToLabelWithUnit(item.postFee);
            service.printColumnsText(choice, cols, itemGravity, callback);
        }

        choice[0] = STR_SHOPPING_LIST_TOTAL_PAY_PRICE;
        choice[3] = PurchaseHelper.processPriceToLabelWithUnit(item.actualPaidSum);
        service.printColumnsText(choice, cols, itemGravity, callback);

    }

    /**
     * Clears the cache and returns null when there is no store. Otherwise it renders again only
     * when the brand changes: brand A is rendered once and reused on later calls, and switching to
     * brand B renders a new bitmap.
     */
    private static Bitmap getHeadBitmap() {
        ShopInfoData shopInfo = ShopManager.getInstance().getShopInfoCache();
        if (shopInfo == null || shopInfo.store == null) {
            headBitmap = null;
            return null;
        }

        // A blank brand name falls back to the default constant, so the cache key is never
        // blank-versus-null inconsistent.
        String brandName = StringUtil.defaultIfBlank(shopInfo.store.brandName, STR_DEFAULT_BRAND_NAME);

        // 品牌名变化时重新生成抬头图片
        if (headBitmap == null || !headBitmap.first.equals(brandName)) {
            headBitmap = new Pair<>(brandName, createHeadBitmap(brandName));
        }
        return headBitmap.second;
    }

    /**
     * The inflated view is never attached to a window, so it must be measured and laid out by hand
     * at exactly 400 by 80 pixels. Without that it would have no size and an empty drawing cache.
     * Its drawing cache is then returned as the logo bitmap.
     */
    private static Bitmap createHeadBitmap(String brandName) {
        View mReceiptTitleView = View.inflate(CunAppContext.getApplication(), R.layout.mini_pos_cun_receipt_head, null);
        TextView titleView = (TextView)mReceiptTitleView.findViewById(R.id.cun_receipt_head_title);
        titleView.setText(brandName);

        mReceiptTitleView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        mReceiptTitleView.layout(0, 0, 400, 80);
        mReceiptTitleView.setDrawingCacheEnabled(true);
        mReceiptTitleView.buildDrawingCache();

        return mReceiptTitleView.getDrawingCache();
    }

}
