/*
 * Serializable MTOP data object for a store user's profile: account, Taobao and Alipay identity
 * strings, an avatar, the role list and tmBiz, plus the user's addresses in storeList.
 */
package com.alibaba.cun.assistant.work.account;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StoreProfile implements Serializable, IMTOPDataObject {

    public String  userName;

    public String  mobile;
    
    public String  taobaoNick;
    
    public String  taobaoUserId;
    
    
    public String  alipayAccountNo;
    
    public String  alipayLoginId;
    
    
    public String  avatarUrl;
    
    
    public List<Address> storeList;

    public List<String> tmRoleList;
    
    public String tmBiz;
    
    /**
     * Address is an inner class, not a static one, so each instance holds a reference to an
     * enclosing StoreProfile and cannot be created without one. Java serialization of an Address
     * also writes that enclosing profile.
     */
    public class Address implements Serializable{
        
        public String name;
        
        public String mobile;
        
        public String province;
        
        public String city;
        
        public String area;
        
        public String town;
        
        public String village;
        
        public String addressDetail;
        
        public String uicAddressId;
        
        public String posx;
        
        public String posy;
        
        public String provinceCode;
        
        public String cityCode;
        
        public String areaCode;
        
        public String townCode;
        
        public String villageCode;
    }
}
