/*
 * Exposes order-level metadata stored in a component's JSON, such as order type, main order id,
 * seller, archive flag and H5 degrade settings. The order getters go through getStorageField,
 * which parses mData's "fields" object into a StorageField on first use and caches it. The two
 * setters write both the mFields JSON and that cached object. The JSON constructor also parses an
 * optional "cunPartnerExtra" string from the fields into a CunPartnerExtra. The API tag is a plain
 * value that callers set; it is not read from the JSON.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.order.component.CunPartnerExtra;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.component.Component;

import java.util.List;

public class StorageComponent extends Component {

    private String mApiTag; // 标记是使用的哪个api
    private CunPartnerExtra extra;

    public StorageComponent() {

    }

    public StorageComponent(JSONObject jsonObject) {
        super(jsonObject);
        initCunExtra();
    }

    /**
     * A blank or missing "cunPartnerExtra" leaves extra null. Any parse exception is swallowed, so
     * a malformed value also leaves extra null instead of failing construction.
     */
    protected void initCunExtra() {
        String jsonStr = getFields().getString("cunPartnerExtra");
        if (StringUtil.isNotBlank(jsonStr)) {
            try {
                extra = JSON.parseObject(jsonStr, CunPartnerExtra.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null when the no-argument constructor was used, or when the JSON had no usable
     * "cunPartnerExtra".
     */
    public CunPartnerExtra getExtra() {
        return extra;
    }

    private StorageField mStorageField;

    /**
     * Only a non-null parse result stays cached, so a failed parse is retried on every call. mData
     * is dereferenced without a check.
     */
    public StorageField getStorageField() {
        if (mStorageField == null) {
            mStorageField = mData.getObject("fields", StorageField.class);
        }
        return mStorageField;
    }

    /**
     * Like every getter below, this returns null (false for the boolean ones) when the fields
     * cannot be parsed. It reads mStorageField directly, relying on getStorageField having just
     * filled it.
     */
    public String getOrderType() {
        return getStorageField() == null ? null : mStorageField.orderType;
    }

    public List<String> getItemTypes() {
        return getStorageField() == null ? null : mStorageField.itemType;
    }

    public String getMainOrderId() {
        return getStorageField() == null ? null : mStorageField.mainOrderId;
    }

    /**
     * Writes to both the JSON fields and the cached object so the two agree. If nothing was cached
     * yet, the fields are parsed from mData first; only when none can be parsed does a new
     * StorageField hold just this value.
     */
    public void setMainOrderId(String mainOrderId) {
        if (mFields == null) {
            mFields = new JSONObject();
        }
        mFields.put("mainOrderId", mainOrderId);
        // The mData null check must come first: getStorageField dereferences mData without a
        // guard, so reordering these tests would throw on an instance built without data.
        if (mStorageField == null && (mData == null || getStorageField() == null)) {
            mStorageField = new StorageField();
        }
        mStorageField.mainOrderId = mainOrderId;
    }

    public String getOrderStatus() {
        return getStorageField() == null ? null : mStorageField.statusCode;
    }

    public String getSellerId() {
        return getStorageField() == null ? null : mStorageField.sellerId;
    }

    public String getSellerNick() {
        return getStorageField() == null ? null : mStorageField.sellerNick;
    }

    public String getPhone() {
        return getStorageField() == null ? null : mStorageField.phone;
    }

    public String getArchive() {
        return getStorageField() == null ? null : mStorageField.archive;
    }

    /**
     * Follows the same steps as setMainOrderId, keeping the "archive" key in mFields and the
     * cached field in step.
     */
    public void setArchive(String archive) {
        if (mFields == null) {
            mFields = new JSONObject();
        }
        mFields.put("archive", archive);
        if (mStorageField == null && (mData == null || getStorageField() == null)) {
            mStorageField = new StorageField();
        }
        mStorageField.archive = archive;
    }

    public void setApiTag(String tag) {
        mApiTag = tag;
    }

    public String getApiTag() {
        return mApiTag;
    }

    public List<String> getSubCatIds() {
        return getStorageField() == null ? null : mStorageField.subCatIds;
    }

    public List<String> getSubOrderIds() {
        return getStorageField() == null ? null : mStorageField.subOrderIds;
    }

    public List<String> getSubAuctionIds() {
        return getStorageField() == null ? null : mStorageField.subAuctionIds;
    }

    /**
     * 是否b2c订单
     */
    public boolean isB2C() {
        return getStorageField() == null ? false : mStorageField.isB2C;
    }

    /**
     * 店铺是否失效过
     */
    public boolean isShopDisable() {
        return getStorageField() == null ? false : mStorageField.shopDisable;
    }

    /**
     * 页面name
     */
    public String getPageName() {
        return getStorageField() == null ? null : mStorageField.pageName;
    }


    /**
     * 订单详情降级的h5
     */
    public String getDegradeH5() {
        return getStorageField() == null ? null : mStorageField.degradeH5;
    }

    /**
     * 订单详情是否降级h5
     */
    public boolean getNeedDegrade() {
        return getStorageField() == null ? false : mStorageField.needDegrade;
    }


    /**
     * fastjson fills these public fields by name from the "fields" object; keys that are absent
     * stay null or false.
     */
    public static class StorageField {

        public String orderType;

        public String archive;

        public List<String> itemType;

        public String mainOrderId;

        public String statusCode;

        public String sellerId;

        public String sellerNick;

        public String phone;

        public List<String> subCatIds;

        public List<String> subOrderIds;

        public List<String> subAuctionIds;

        public boolean isB2C;

        public boolean shopDisable;

        public String pageName;

        public String degradeH5;

        public boolean needDegrade;
    }

    @Override
    public String toString() {
        // Goes through the getters, so printing the component triggers the lazy parse of its
        // fields.
        return super.toString() + " - StorageComponent [, orderType=" + getOrderType() + ", mainOrderId=" + getMainOrderId()
                + ", sellerId=" + getSellerId() + "]"
                ;
    }

}
