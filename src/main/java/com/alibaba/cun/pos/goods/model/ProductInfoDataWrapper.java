/*
 * MTOP data tree for one item's sale status, stock and promotion prices. The wrapper holds an
 * ItemInfoDTO, which nests a ProductPromotionData, which in turn holds ProductPromotionPrice
 * entries. The item price and the per-key maps are kept side by side.
 */
package com.alibaba.cun.pos.goods.model;

import java.util.Date;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ProductInfoDataWrapper implements IMTOPDataObject {

    public ItemInfoDTO data;

    public String message;
    public boolean  success;

    public static class ItemInfoDTO implements IMTOPDataObject {
        public int auctionStatus;
        public String auctionStatusDesc;
        public ProductPromotionData itemPromotionDTO;

        /**
         * Both stock counts stay 0 when the response omits them.
         */
        public int storeSellableQuantity = 0;
        public int areaSellableQuantity = 0;
    }

    public static class ProductPromotionData implements IMTOPDataObject {
        public long reservePrice;
        public ProductPromotionPrice itemPromotionPrice;
        /**
         * Map counterparts of the item-level price fields, keyed by Long ids.
         */
        public Map<Long, ProductPromotionPrice> skuItemPromotionPriceMap;
        public Map<Long, Long> skuReservePriceMap;
    }

    public static class ProductPromotionPrice implements IMTOPDataObject {
        public String promotionName;
        public long promotionPrice;
        /**
         * The promotion's time window; either date may be null if absent.
         */
        public Date startTime;
        public Date endTime;
    }
}
