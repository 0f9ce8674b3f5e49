/*
 * Serializable MTOP data object for the full profile payload of a signed-in user. Its storeList
 * and tmStore entries, tmStation and enterpriseDO are the source types read by ProfileToolUtil's
 * copy methods.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class StoreProfileDto implements Serializable, IMTOPDataObject{

    public Long                 taobaoUserId;

    public String               taobaoNick;

    public Integer              tmUserType;

    public String               mobile;

    public List<SimpleStoreDto> storeList;

    public SimpleStoreDto       tmStore;

    public String               alipayLoginId;

    public String               alipayAccountNo;

    public List<String>         tmRoleList;

    /**
     * A boolean here, while StoreProfile and TmallBestProfile hold tmBiz as a String, so moving
     * the value between them needs an explicit conversion.
     */
    public boolean              tmBiz;

    public String               userName;
    
    public String               avatarUrl;

    public List<TmStoreRoleDto> tmSwitchRoleList;

    public TmallBestStationDto  tmStation;
    
    public EnterpriseDO enterpriseDO;
    
    public String inviteCode;
    
    public String sellerId;
    
    public String siteId;
    
    public String homepageConfig;

    public String employeeId;

    public DeptEmployeeSession deptEmployeeSession;
}
