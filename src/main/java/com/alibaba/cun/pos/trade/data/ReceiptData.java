/*
 * Models an MTOP receipt response: ReceiptData returns a ReceiptWrapper whose map links a long key
 * to one ReceiptItem, each holding its goods, sums, post fee and promotion. The wrapper's three
 * getters each add one sum field over all map values, giving totals across every item in the
 * receipt.
 */
package com.alibaba.cun.pos.trade.data;

import android.support.annotation.Keep;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ReceiptData extends BaseOutDo {
    public ReceiptWrapper data;

    @Override
    public ReceiptWrapper getData() {
        return data;
    }

    @Keep
    public static class ReceiptWrapper implements IMTOPDataObject{
        public boolean success;
        public Map<Long, ReceiptItem> data;
       /**
        * Adds promotionSum over all items; e.g. items with 150 and 50 give 200. The data map must
        * be non-null, since values() is called on it directly.
        */
       public long getTotalPromotion(){
           long v = 0;
           Collection<ReceiptItem> items = data.values();
           for(ReceiptItem item : items){
               v += item.promotionSum;
           }
           return v;
       }

        /**
         * Same pattern as getTotalPromotion, adding originSum instead.
         */
        public long getTotalOriPrice(){
            long v = 0;
            Collection<ReceiptItem> items = data.values();
            for(ReceiptItem item : items){
                v += item.originSum;
            }
            return v;
        }

        /**
         * Adds actualPaidSum of each item; an empty map gives 0.
         */
        public long getActualPay(){
            long v = 0;
            Collection<ReceiptItem> items = data.values();
            for(ReceiptItem item : items){
                v += item.actualPaidSum;
            }
            return v;
        }
    }

    @Keep
    public static class ReceiptItem implements IMTOPDataObject{
        public String bizOrderId;
        public String outPayId;
        public long originSum;
        public long actualPaidSum;
        public String operatorId;
        public String einvoiceQrcodeUrl;
        public List<ReceiptGoods> items;
        public String orderDate;
        public long postFee;
        public long promotionSum;
    }

    @Keep
    public static class ReceiptGoods implements IMTOPDataObject{
        public String title;
        public int amount;
        public int originSum;
        public int originPrice;
    }
}
