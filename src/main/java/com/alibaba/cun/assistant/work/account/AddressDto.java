/*
 * Flat MTOP address record with region names and their codes, a numeric UIC address id and double
 * coordinates.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AddressDto implements Serializable, IMTOPDataObject {
    /**
     * A boxed Long, so it can be null. CunAddress.Address holds the same id as a String.
     */
    public Long uicAddressId;
    public String name;
    public String mobile;
    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;
    public String area;
    public String areaCode;
    public String town;
    public String townCode;
    public String village;
    public String villageCode;
    public String addressDetail;
    public Double posx;
    public Double posy;
}
