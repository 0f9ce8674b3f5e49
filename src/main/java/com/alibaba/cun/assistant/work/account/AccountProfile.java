/*
 * Serializable MTOP payload describing the logged-in user: identity, type, station, stores and
 * roles, with nested store types. Its helper getters read through defaultAddress and return an
 * empty string rather than null when the address, or the needed part of it, is missing.
 * getPartnerUserId falls back from userId to the default station's partner.
 */
package com.alibaba.cun.assistant.work.account;

import com.taobao.cun.util.StringUtil;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AccountProfile implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 1L;

    /**
     * Known values for userType. The field itself is a plain int and is never checked against
     * these constants.
     */
    public static final int USER_TYPE_VILLAGE = 0;
    public static final int USER_TYPE_AGENT = 1;
    public static final int USER_TYPE_HELPER = 2;

    public String userId;
    public String employeeId;
    public int userType;
    public String avatarUrl;
    public String userName;
    public String mobile;
    public String alipayLoginId;
    public String alipayAccountNo;
    public String sellerId;

    public String taobaoNick;
    public Long taobaoUserId;

    /**
     * station
     */
    public String parentStationId;
    public String siteId;
    public CunAddress.Station station;
    public List<SimpleStoreDto> storeList;

    /**
     * 已选中的天猫小店
     */
    public SimpleStoreDto tmStore;
    public TmallBestStationDto tmStation;
    public List<TmStoreRoleDto> tmSwitchRoleList;// 天猫身份列表
    public DeptEmployeeSession deptEmployeeSession;
    public Integer tmUserType;

    public boolean exsitCainiaoId;
    public List<String> roles;
    public List<String> tmRoleList;
    public StoreDto storeDto;
    public EnterpriseDO enterpriseDO;
    public StoreProfileDto storeProfile; //云猫POS信息
    public StoreProfileDto tmallBestProfile;//天猫小店信息
    public StoreProfileDto brandStoreProfile;//天猫品牌小店信息
    public String homepageConfig;
    public boolean tmBiz;

    public CunAddress defaultAddress;

    /**
     * Returns "" when defaultAddress or its address is null. It can still return null if
     * uicAddressId itself is null.
     */
    public String getDefaultUicAddressId() {
        if (defaultAddress != null && defaultAddress.address != null) {
            return defaultAddress.address.uicAddressId;
        } else {
            return "";
        }
    }

    /**
     * Same null handling as the method above, reading defaultAddress.station.cainiaoId instead.
     */
    public String getDefaultCainiaoId() {
        if (defaultAddress != null && defaultAddress.station != null) {
            return defaultAddress.station.cainiaoId;
        } else {
            return "";
        }
    }

    /**
     * @return userId，为空时取默认地址服务站的合作人userId
     */
    public String getPartnerUserId() {
        // A userId that StringUtil.isNotBlank rejects falls through to the station. For example,
        // userId "  " with a station whose partnerUserId is "42" returns "42". The station value
        // is returned unchecked, so it may itself be null or blank.
        if (StringUtil.isNotBlank(userId)) {
            return userId;
        } else if (defaultAddress != null && defaultAddress.station != null) {
            return defaultAddress.station.partnerUserId;
        } else {
            return "";
        }
    }

    /**
     * Store record nested in the profile. It declares no serialVersionUID, so Java computes one
     * from the class shape.
     */
    public static class StoreDto implements Serializable, IMTOPDataObject {
        /**
         * 店铺名字
         */
        public String name;
        /**
         * 阿里云法店铺id
         */
        public String id;

        /**
         * 云猫店铺id
         */
        public String shareStoreId;
        /**
         * 主账号以及子账号（店长1,店员2,伙伴3）
         */
        public String storeCategory;
        /**
         * 所属服务站
         */
        public String stationId;
        /**
         * 店铺联系电话
         */
        public String mobile;
        /**
         * 采购秘钥
         */
        public String scmCode;
        /**
         * 店铺id
         */
        public String taobaoUserId;
        /**
         * 阿里云法店铺状态（1:未下单　2：新建 3:黑名单 4:已被使用 5:白名单 6:在线 7:下线）
         */
        public String storeStatus;

        /**
         * 店铺位置信息
         */
        public StoreAddress address;
    }

    /**
     * Location of a StoreDto. Coordinates are kept as strings, and each *Detail field sits beside
     * the matching plain region name.
     */
    public static class StoreAddress implements Serializable, IMTOPDataObject {
        public String province;
        public String city;
        public String county;
        public String town;
        public String village;
        public String addressDetail;
        public String lng;
        public String lat;
        public String provinceDetail;
        public String cityDetail;
        public String countyDetail;
        public String townDetail;
        public String villageDetail;
    }

}
