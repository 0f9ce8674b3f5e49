/*
 * Derives a store-type label for the current account and copies fields from server store, station
 * and enterprise objects into the profile's own store and station objects. getStoreType reads the
 * user profile fetched through BundlePlatform's AccountCAService and picks one of the four
 * constants. The copy methods write into the target passed as their first argument. They turn Long
 * ids into strings with toString, and map or int values into JSON text with fastjson.
 */
package com.alibaba.cun.assistant.work.account;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.basic.BundlePlatform;

public final class ProfileToolUtil {

    /**
     * The only four values getStoreType can return.
     */
    public static final String TMALLSTORE="TMALLSTORE";
    public static final String INDEPENDENTSTORE="INDEPENDENTSTORE";
    public static final String BRANDSTORE="BRANDSTORE";
    public static final String CREATESTORE="CREATESTORE";

    private ProfileToolUtil() {
    }

    /**
     * storeProfile is checked first, so it wins over brandStoreProfile: a profile with both,
     * holding two stores, gives INDEPENDENTSTORE. With storeProfile present, a null or empty
     * storeList gives CREATESTORE. Without it, a brandStoreProfile gives BRANDSTORE, and anything
     * else, including a null profile, gives TMALLSTORE.
     */
    public static String getStoreType() {
        AccountProfile accountProfile = BundlePlatform.getService(
                AccountCAService.class).getUserProfile();
        if (accountProfile == null || accountProfile.storeProfile == null) {
            // accountProfile is tested again because the outer branch is also taken when the whole
            // profile is null.
            if (accountProfile == null || accountProfile.brandStoreProfile == null) {
                return TMALLSTORE;
            }else{
                return BRANDSTORE;
            }
        } else {
            if (accountProfile.storeProfile.storeList != null && accountProfile.storeProfile.storeList.size() > 0) {
                return INDEPENDENTSTORE;
            } else {
                return CREATESTORE;
            }
        }
    }

    /**
     * Both arguments must be non-null. Nullable Long ids are checked before toString, so a null
     * source id leaves the target's existing value unchanged, while mobile, name and scmCode are
     * copied even when null.
     */
    public static void copyStoreInfo(AccountProfile.StoreDto storeDto,SimpleStoreDto simpleStoreDto){
        if(null != simpleStoreDto.id){
            storeDto.id = simpleStoreDto.id.toString();
        }
        storeDto.mobile = simpleStoreDto.mobile;
        storeDto.name = simpleStoreDto.name;
        storeDto.scmCode = simpleStoreDto.scmCode;
        if(null != simpleStoreDto.shareStoreId){
            storeDto.shareStoreId = simpleStoreDto.shareStoreId.toString();
        }
        if(null != simpleStoreDto.stationId){
            storeDto.stationId = simpleStoreDto.stationId.toString();
        }
        if(null != simpleStoreDto.taobaoUserId){
            storeDto.taobaoUserId = simpleStoreDto.taobaoUserId.toString();
        }
        if(null != simpleStoreDto.storeStatus) {
            storeDto.storeStatus = JSON.toJSONString(simpleStoreDto.storeStatus);
        }
        if(null!=simpleStoreDto.storeCategory){
            storeDto.storeCategory=JSON.toJSONString(simpleStoreDto.storeCategory);
        }
        // A new StoreAddress always replaces the target's address, so a source without an address
        // leaves the target with an empty address object rather than its previous one.
        AccountProfile.StoreAddress storeAddress = new AccountProfile.StoreAddress();
        if(null != simpleStoreDto.address){
            storeAddress.addressDetail = simpleStoreDto.address.addressDetail;
            storeAddress.city = simpleStoreDto.address.city;
            storeAddress.province = simpleStoreDto.address.province;
            storeAddress.town = simpleStoreDto.address.town;
            storeAddress.village = simpleStoreDto.address.village;
        }
        storeDto.address = storeAddress;
    }

    /**
     * Both arguments must be non-null. id and partnerUserId are the only guarded fields, and every
     * other field, null or not, overwrites the target.
     */
    public static void copyStationInfo(CunAddress.Station station,TmallBestStationDto tmallBestStationDto){
        station.addressDetail = tmallBestStationDto.addressDetail;
        station.area = tmallBestStationDto.area;
        station.areaCode = tmallBestStationDto.areaCode;
        station.city = tmallBestStationDto.city;
        station.cityCode = tmallBestStationDto.cityCode;
        if(null != tmallBestStationDto.id){
            station.id = tmallBestStationDto.id.toString();
        }
        station.lat = tmallBestStationDto.lat;
        station.lng = tmallBestStationDto.lng;
        station.name = tmallBestStationDto.name;
        station.parentStationId = tmallBestStationDto.parentStationId;
        station.partnerAliPlayAccountNo = tmallBestStationDto.partnerAliPlayAccountNo;
        station.partnerAliPlayLoginId = tmallBestStationDto.partnerAliPlayLoginId;
        station.partnerMobile = tmallBestStationDto.partnerMobile;
        station.partnerName = tmallBestStationDto.partnerName;
        station.partnerNick = tmallBestStationDto.partnerNick;
        if(null != tmallBestStationDto.partnerUserId){
            station.partnerUserId = tmallBestStationDto.partnerUserId.toString();
        }
        station.province = tmallBestStationDto.province;
        station.provinceCode = tmallBestStationDto.provinceCode;
        // stationState is a primitive int, so this always writes its JSON number text, e.g. 2
        // becomes "2".
        station.stationState = JSON.toJSONString(tmallBestStationDto.stationState);
        station.town = tmallBestStationDto.town;
        station.townCode = tmallBestStationDto.townCode;
        station.village = tmallBestStationDto.village;
        station.villageCode = tmallBestStationDto.villageCode;
    }

    /**
     * Fills a station from an enterprise record: area, city and province each go into both the
     * name field and the matching code field, lgt goes into lng, and the enterprise name also
     * fills partnerName.
     */
    public static void copyEnterpriseStationInfo(CunAddress.Station station,EnterpriseDO enterpriseDO){
        station.addressDetail = enterpriseDO.address;
        station.area = enterpriseDO.area;
        station.areaCode = enterpriseDO.area;
        station.city = enterpriseDO.city;
        station.cityCode = enterpriseDO.city;
        if(null!=enterpriseDO.id){
            station.id = enterpriseDO.id.toString();
        }
        station.lat = enterpriseDO.lat;
        station.lng = enterpriseDO.lgt;
        station.name = enterpriseDO.name;
        station.partnerMobile = enterpriseDO.contactMobile;
        station.partnerName = enterpriseDO.name;
        station.province = enterpriseDO.province;
        station.provinceCode = enterpriseDO.province;
    }

    /**
     * Writes only id, mobile and name; every other field of the target keeps its value.
     */
    public static void copyEnterpriseStoreInfo(AccountProfile.StoreDto storeDto,EnterpriseDO enterpriseDO){
        if(null!=enterpriseDO.id){
            storeDto.id=enterpriseDO.id.toString();
        }
        storeDto.mobile=enterpriseDO.contactMobile;
        storeDto.name=enterpriseDO.name;
    }
}
