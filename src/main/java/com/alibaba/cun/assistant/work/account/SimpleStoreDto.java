/*
 * Serializable MTOP data object for one store as the server sends it, used for StoreProfileDto's
 * storeList entries and its tmStore. ProfileToolUtil.copyStoreInfo reads it into
 * AccountProfile.StoreDto, converting the Long ids to strings and the storeStatus and
 * storeCategory maps to JSON text.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class SimpleStoreDto implements Serializable, IMTOPDataObject {

    public Long id;

    public Long sellerId;

    public String mobile;

    public String name;

    public String scmCode;

    public AddressDto address;

    public Long taobaoUserId;

    public Long shareStoreId;
    
    public Long stationId;
    
    public String partnerName;

    public Map<String, String> storeStatus;

    public Map<String, String> storeCategory;

    public Long sellerShareStoreId;

    public NewRetailBizEnum bizEnum;

    public String storeType;

    public String storePic;

    public String storeObjectId;

    public List<String> roleList;
}
