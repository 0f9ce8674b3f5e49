/*
 * Serializable MTOP data object holding a user's profile together with their station, store and
 * default address. The USER_TYPE constants are the values documented for userType. The two getters
 * read values out of defaultAddress and return an empty string when a link in that chain is null.
 */
package com.alibaba.cun.assistant.work.account;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TmallBestProfile implements Serializable, IMTOPDataObject {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class edits,
     * as long as this value stays unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public static  final int USER_TYPE_VILLAGE= 0;//村点

    public static  final int USER_TYPE_AGENT= 1;	   //村代
    
    public static  final int USER_TYPE_HELPER= 2; //村小二

    public String               userName;

    public String               mobile;

    public String               taobaoNick;

    public String               taobaoUserId;

    public String               alipayAccountNo;

    public String               alipayLoginId;

    public String               avatarUrl;

    public List<String>         tmRoleList;

    public String               tmBiz;
    
    public String               parentStationId; 
    
    public boolean exsitCainiaoId;

    /**
     * 0-村点 1-支线代理 2-村小二
     */
    public int                  userType;

    public CunAddress.Station   tmStation;

    /**
     * Typed as AccountProfile.StoreDto, the target type of ProfileToolUtil.copyStoreInfo, not the
     * nested StoreDto declared below.
     */
    public AccountProfile.StoreDto tmStore;

    public CunAddress           defaultAddress;
    
    public List<String>         storeList;

    /**
     * Returns an empty string when defaultAddress or its address is null; otherwise it returns the
     * stored uicAddressId, which can itself be null.
     */
    public String getDefaultUicAddressId() {
        return defaultAddress == null || defaultAddress.address == null ? ""
                : defaultAddress.address.uicAddressId;
    }
    
    /**
     * Same null handling as getDefaultUicAddressId, following defaultAddress.station to its
     * cainiaoId.
     */
    public String getDefaultCainiaoId() {
    	 return defaultAddress == null || defaultAddress.station == null ? ""
                 : defaultAddress.station.cainiaoId;
	}

    /**
     * Its address field refers to AccountProfile.StoreAddress, not the StoreAddress declared
     * below.
     */
    public static class StoreDto implements Serializable, IMTOPDataObject {

        public String       name;
        public String       mobile;
        public String       scmCode;
        public String       id;
        public String       storeCategory;
        public String       storeStatus;
        public AccountProfile.StoreAddress address;
        public String       stationId;
        public String       shareStoreId;
        public String   taobaoUserId;

    }

    /**
     * Static nested, unlike StoreProfile.Address, so instances need no enclosing profile;
     * coordinates are kept as strings.
     */
    public static class StoreAddress implements Serializable, IMTOPDataObject {

        public String province;
        public String city;
        public String county;
        public String town;
        public String village;
        public String addressDetail;
        public String provinceDetail;
        public String cityDetail;
        public String countyDetail;
        public String townDetail;
        public String villageDetail;
        public String lng;
        public String lat;

    }

}
