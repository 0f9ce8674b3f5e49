/*
 * Plain data holder for a store's profile and its payment-agreement account, filled from a network
 * response or from a JSON string and turned back into JSON for storage. The nested types only hold
 * values; the one rule they carry is Store.isValid, which decides whether the data may be used at
 * all.
 */
package com.alibaba.cun.pos.trade.shop;

import com.taobao.cun.util.StringUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopInfoData implements IMTOPDataObject {

    /**
     * Read for its status, which must equal "VALID" before automatic payment counts as agreed.
     */
    public PayAgreement payAgreementAccount;

    public Store store;

    public static class Store implements IMTOPDataObject {

        public String  storeId;

        public String  shareStoreId;

        public String  storeName;

        public String  storeStatus;

        public String brandName;

        public String  taobaoUserId;

        public String  storeCategory;

        public String  sellerId;

        public String stationId;

        public Address address;

        public boolean latestAgreementSigned;

        public InvoiceProfile invoiceProfile;

        public static class Address implements IMTOPDataObject {

            public String  province;

            public String  provinceDetail;

            public String  city;

            public String  cityDetail;

            public String  town;

            public String  townDetail;

            public String  village;

            public String  villageDetail;

            public String  county;

            public String  countyDetail;

            public String  addressDetail;

            /**
             * Coordinates are kept as whole numbers, so any fractional degrees would have to be
             * encoded by whoever fills them.
             */
            public int     lng;

            public int     lat;

        }

        /**
         * A store counts as usable only when both storeId and shareStoreId are non-blank; a store
         * with an id but a blank shareStoreId is rejected when cached and when loaded.
         */
        public boolean isValid() {
            return StringUtil.isNotBlank(storeId) && StringUtil.isNotBlank(shareStoreId);
        }

        public static class InvoiceProfile implements IMTOPDataObject {

            public String shopName;

            public String payeeRegisterNo;

            public String sellerId;
        }
    }

    public static class PayAgreement implements IMTOPDataObject {

        public String status;

        public String channelAccount;

        public String ownerId;

        public String ownerName;
    }
}
