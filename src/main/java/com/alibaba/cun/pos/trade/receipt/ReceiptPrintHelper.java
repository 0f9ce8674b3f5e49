/*
 * Prints shop receipts on a built-in printer reached through the IWoyouService interface.
 * printReceipt hands a wrapper to a pool thread. That thread walks the wrapper's map of per-order
 * items and prints each one in turn through printOneOrderReceipt, which fixes the section order:
 * brand logo, header rows, item list, welcome text, optional e-invoice QR code, then paper cut.
 * Every printer command shares one callback, and the section helpers rely on the alignment and
 * font size set earlier in that sequence. A static cache keeps the rendered logo bitmap keyed by
 * brand name, so the logo is only redrawn when the brand changes.
 */
package com.alibaba.cun.pos.trade.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.pos.common.ThreadPoolManager;
import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.alibaba.cun.pos.trade.data.ReceiptData;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.alibaba.cun.pos.trade.sdk.R;
import com.alibaba.cun.pos.trade.shop.ShopInfoData;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.Iterator;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ReceiptPrintHelper {

    private static final String STR_DEFAULT_BRAND_NAME = "";
    private static final String STR_HEAD_INFO_ORDER_ID = "";
    private static final String STR_HEAD_INFO_PAYMENT_ID = "";
    private static final String STR_HEAD_INFO_BUY_DATE = "";
    private static final String STR_HEAD_INFO_POS_ACCOUNT_NICK = "";

    private static final String STR_SHOPPING_LIST_TITLE_ARRAY[] = {
        "", "", "", ""
    };
    private static final String STR_SHOPPING_LIST_ITEM_PROMOTION = "";
    private static final String STR_SHOPPING_LIST_OTHER_PROMOTION = "";
    private static final String STR_SHOPPING_LIST_TOTAL_ORIGIN_PRICE = "";
    private static final String STR_SHOPPING_LIST_TOTAL_PROMOTION = "";
    private static final String STR_SHOPPING_LIST_TOTAL_PAY_PRICE = "";

    private static final String STR_SEPARATOR = "------------------------------------------------";
    private static final String STR_WELCOME_INFO = "感谢光临本店购物，请仔细核对并保管好您的购物小票，如遇商品质量问题，15天内可凭小票办理退换货。\n温馨提醒：支付宝代付类交易，申请退款后,钱款将退还给代付人。";
    private static final String STR_INVOICE_INFO_T1 = "您可扫码申领电子发票，二维码有效期为一个月，如您需要当日的电子发票，请务必在消费当日申请。";
    private static final String STR_INVOICE_INFO_T2 = "扫描二维码，下载电子发票";

    /**
     * One callback instance is shared by every printer command in this class; its three handlers
     * do nothing with what the service reports.
     */
    private static ICallback callback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {

        }

    };

    /**
     * Returns at once and prints on a ThreadPoolManager task, so the printer calls run off the
     * caller's thread. A null wrapper, or a wrapper whose data is null, prints nothing.
     */
    public static void printReceipt(final ReceiptData.ReceiptWrapper model) {
        //子线程
        if (model == null) {
            return;
        }

        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if(model.data == null){
                    return;
                }
                Iterator iterator = model.data.values().iterator();
                // The try wraps the whole loop, so an exception on one order also stops every
                // order after it; the exception is only logged.
                try {
                    while (iterator.hasNext()) {
                        ReceiptData.ReceiptItem item = (ReceiptData.ReceiptItem) iterator.next();
                        printOneOrderReceipt(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs on the worker thread. If PrinterProxy has no service, the order is skipped silently.
     * Alignment and font size are set before the logo so every later text section inherits them,
     * and the paper is cut only after the last section.
     */
    private static void printOneOrderReceipt(ReceiptData.ReceiptItem item) throws RemoteException{
        //子线程执行
        IWoyouService printerService = PrinterProxy.getInstance().getPrinterService();
        if(printerService == null){
            return;
        }
        printerService.sendRAWData(new byte[]{}, callback);
        //居中
        printerService.setAlignment(1, callback);
        //字体大小
        printerService.setFontSize(24f, callback);
        //打印logo
        printBrandLogo(printerService);
        //头部订单信息
        printHeadInfo(printerService,item);
        //分割线--------
        printSeparator(printerService);
        //购物列表
        printShoppingList(printerService,item);
        //分割线--------
        printSeparator(printerService);
        //回馈文案
        printWelcomeInfo(printerService);
        //电子发票二维码
        printInvoiceInfo(printerService, item.einvoiceQrcodeUrl);
        printerService.sendRAWData(new byte[]{}, callback);
        //切纸
        printerService.cutPaper( callback);
    }

    //提示信息
    private static void printWelcomeInfo(IWoyouService printerService) throws RemoteException{
        // The text is read from the config center under config_STR_WELCOME_INFO, with the built-in
        // STR_WELCOME_INFO passed as the default value.
        String welcomeInfo = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_STR_WELCOME_INFO",STR_WELCOME_INFO);
        //换行
        printerService.lineWrap(1, callback);
        //提示文案
        printerService.printColumnsText(new String[]{welcomeInfo},new int[]{45},new int[]{0},callback);

    }

    //打印二维码
    private static void printInvoiceInfo(IWoyouService printerService, String invoiceQrUrl) throws  RemoteException{
        //二维码
        if(StringUtil.isBlank(invoiceQrUrl)){
            // A blank QR url skips the whole invoice section, its texts included.
            return;
        }

        //电子发票提示文案
        printerService.printColumnsText(new String[]{STR_INVOICE_INFO_T1},new int[]{45},new int[]{0}, callback);
        //换行
        printerService.lineWrap(1, callback);
        //居中
        printerService.setAlignment(1, callback);
        // The route to qrcode/generate asks for a QR image of the invoice url at size 300;
        // DataHandler keeps the result bytes only on SUCCESS.
        DataHandler dataHandler = new DataHandler();
        BundlePlatform.route(CunAppContext.getApplication(), new UrlBuilder()
            .setHost("qrcode/generate")
            .addParam("__url", invoiceQrUrl)
            .addParam("__size", "300")
            .build(), dataHandler);
        // data is checked right after route returns, so the QR bytes are sent only if the handler
        // was already called by then; otherwise the section prints just its two texts.
        if(dataHandler.data != null){
            printerService.sendRAWData(dataHandler.data, callback);
        }

        // The caption goes under the code in one column of width 48, the same width the separator
        // uses.
        printerService.printColumnsText(new String[]{STR_INVOICE_INFO_T2},new int[]{48},new int[]{1}, callback);
        //换行
        printerService.lineWrap(1, callback);
        }

    //分割线
    private static void printSeparator(IWoyouService printerService) throws RemoteException {
        // A single column of width 48, the widest column layout used in this class.
        printerService.printColumnsText(new String[]{STR_SEPARATOR},new int[]{48},new int[]{1},callback);
    }

    //店铺名
    private static void printShopName(IWoyouService printerService) throws RemoteException{
        ShopInfoData shopInfoData = ShopManager.getInstance().getShopInfoCache();
        // Without cached shop info or a store entry, nothing is printed and the font size is left
        // untouched.
        if(shopInfoData == null || shopInfoData.store == null){
            return;
        }

        //商户名
        printerService.setFontSize(32f, callback);
        printerService.printColumnsText(new String[]{shopInfoData.store.storeName},new int[]{48},new int[]{1},callback);
        // Restores the size 24 set in printOneOrderReceipt, so later sections are not printed at
        // 32.
        printerService.setFontSize(24f, callback);

        //换行
        printerService.lineWrap(1, null);
    }

    /**
     * Cache of the brand name paired with the logo bitmap rendered for it. It is null until first
     * use, reset to null when no shop info is cached, and only read or written in getHeadBitmap.
     */
    private static Pair<String,Bitmap> headBitmap = null;
    //店头图
    private static void printBrandLogo(IWoyouService printerService) throws RemoteException{

        // A null bitmap (no shop info) skips both the logo and its line feed.
        Bitmap headBitmap = getHeadBitmap();
        if(headBitmap == null){
            return;
        }

        printerService.printBitmap(headBitmap, callback);
        printerService.lineWrap(1, callback);
    }

    //订单编号、支付单号、收银员账号、购买时间
    private static void printHeadInfo(IWoyouService printerService,ReceiptData.ReceiptItem item) throws RemoteException{
        //换行
        printerService.lineWrap(1, null);
        // Each header row has a label column of width 12 and a value column of width 25. The same
        // text array is rewritten for the four rows: order id, payment id, account user name and
        // order date.
        int colsWidthArray[] = new int[] {12, 25};
        int colsAlignArray[] = new int[] {2, 0};
        String text[] = new String[] {"", item.bizOrderId};
        printerService.printColumnsText(text,colsWidthArray,colsAlignArray,callback);
        text[0] = "";
        text[1] = item.outPayId;
        printerService.printColumnsText(text,colsWidthArray,colsAlignArray,callback);
        // The cashier shown is the account signed in when printing happens, not a value taken from
        // the receipt data.
        String userName = BundlePlatform.getService(CommonAccountService.class).getUserName();
        text[0] = "";
        text[1] = StringUtil.defaultIfBlank(userName);
        printerService.printColumnsText(text,colsWidthArray,colsAlignArray,callback);
        text[0] = "";
        text[1] = item.orderDate;
        printerService.printColumnsText(text,colsWidthArray,colsAlignArray,callback);
    }

    //购物列表
    private static void printShoppingList(IWoyouService printerService,ReceiptData.ReceiptItem item) throws RemoteException{
        String titles[] = STR_SHOPPING_LIST_TITLE_ARRAY;
        // The widths 26+8+6+8 add up to 48, matching the separator. The columns hold title, unit
        // price, quantity and line total.
        int columnWidths[] = new int[]{26, 8, 6, 8};
        int columnAlign[] = new int[]{1, 1, 1, 1};
        printerService.printColumnsText(titles,columnWidths,columnAlign, callback);
        printSeparator(printerService);

        // From here on, the title column gets its own alignment value while the three numeric
        // columns keep the header's.
        columnAlign = new int[]{0,1,1,1};
        String[] keyVals = new String[4];

        // item.items must not be null. Otherwise the loop throws, and printReceipt's catch ends
        // printing for this order and all later ones.
        for (ReceiptData.ReceiptGoods goods : item.items){
            keyVals[0] = goods.title;
            // A zero origin price leaves the unit price cell empty, while the quantity and line
            // total still print.
            keyVals[1] = goods.originPrice == 0 ? "" : PurchaseHelper.processPriceToLabelWithUnit(goods.originPrice);
            keyVals[2] = String.valueOf(goods.amount);
            keyVals[3] = PurchaseHelper.processPriceToLabelWithUnit(goods.originSum);
            printerService.printColumnsText(keyVals, columnWidths, columnAlign, callback);
        }

        // Blanking the middle cells makes each summary row show only a label and an amount;
        // without this, the last goods row's price and quantity would repeat there.
        keyVals[1] = "";
        keyVals[2] = "";
        printSeparator(printerService);

        keyVals[0] = STR_SHOPPING_LIST_TOTAL_ORIGIN_PRICE;
        keyVals[3] = PurchaseHelper.processPriceToLabelWithUnit(item.originSum);
        printerService.printColumnsText(keyVals, columnWidths, columnAlign, callback);
        keyVals[0] = STR_SHOPPING_LIST_TOTAL_PROMOTION;
        // The promotion total is shown as a deduction by putting '-' in front of the formatted
        // label.
        keyVals[3] = "-" + PurchaseHelper.processPriceToLabelWithUnit(item.promotionSum);
        printerService.printColumnsText(keyVals, columnWidths, columnAlign, callback);
        // The postage row appears only for a positive fee; a zero or negative fee is left out.
        if (item.postFee > 0L) {
            keyVals[0] = "";
            keyVals[3] = PurchaseHelper.processPriceToLabelWithUnit(item.postFee);
            printerService.printColumnsText(keyVals, columnWidths, columnAlign, callback);
        }
        keyVals[0] = STR_SHOPPING_LIST_TOTAL_PAY_PRICE;
        keyVals[3] = PurchaseHelper.processPriceToLabelWithUnit(item.actualPaidSum);
        printerService.printColumnsText(keyVals, columnWidths, columnAlign, callback);
    }

    /**
     * Rebuilds the logo when the brand name differs from the cached one. With "A" cached and the
     * shop now branded "B", a new pair ("B", bitmap) replaces it, and a second call with "B"
     * reuses that pair. When there is no shop info, the cache is cleared and null is returned.
     */
    private static Bitmap getHeadBitmap() {
        ShopInfoData shopInfoData = ShopManager.getInstance().getShopInfoCache();
        // 无店铺信息则不打印店头图
        if (shopInfoData == null || shopInfoData.store == null ) {
            headBitmap = null;
        } else {
            // 品牌名变化时重新生成店头图
            String brandName = StringUtil.defaultIfBlank(shopInfoData.store.brandName, STR_DEFAULT_BRAND_NAME);
            if(headBitmap == null || !headBitmap.first.equals(brandName)){
                headBitmap = new Pair(brandName, createHeadBitmap(brandName));
            }
        }

        return headBitmap != null ? headBitmap.second: null;
    }

    /**
     * Renders the head layout off screen. The view is inflated without a parent, so it must be
     * measured with EXACTLY specs of the configured width and height, and laid out at the origin,
     * before its drawing cache can hold a bitmap of that size.
     */
    private static Bitmap createHeadBitmap(String brandName) {
        Context context = CunAppContext.getApplication();
        int width = (int) context.getResources().getDimension(R.dimen.cun_receipt_head_width);
        int height = (int)context.getResources().getDimension(R.dimen.cun_receipt_head_height);
        View headView = View.inflate(context, R.layout.cun_receipt_head, null);
        TextView headTitle = (TextView) headView.findViewById(R.id.cun_receipt_head_title);
        headTitle.setText(brandName);
        headView.measure(
            View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
        headView.layout(0,0,width,height);

        headView.setDrawingCacheEnabled(true);
        headView.buildDrawingCache();
        // The returned bitmap is the view's drawing cache, which getHeadBitmap stores in
        // headBitmap for reuse.
        return headView.getDrawingCache();
    }

    /**
     * Receives the route result for QR generation. data stays null unless resultCode is SUCCESS,
     * and a successful result must be a byte array or the cast throws.
     */
    static class DataHandler implements RouteResultHandler {

        byte[] data;

        /**
         * The private constructor means only the enclosing class creates handlers.
         */
        private DataHandler() {}

        @Override
        public void onRouteResult(int resultCode, Object result) {
            if (resultCode == SUCCESS) {
                data = (byte[]) result;
            }
        }
    }
}
