/*
 * Serializable MTOP data object for a station as the server sends it;
 * ProfileToolUtil.copyStationInfo copies it into CunAddress.Station.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class TmallBestStationDto implements Serializable ,IMTOPDataObject{

	/**
	 * Nullable Long; copyStationInfo converts it to a string only when it is non-null.
	 */
	public Long id;	
	
    public Long storeId;	
	
	public String name;
	
	public String lat;
	
	public String lng;
	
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
	
	public String partnerName;
	
	public String partnerMobile;
	
	public String orgId;
	
	public String parentStationId; 
	
	/**
	 * Nullable like id; copyStationInfo writes it as a string only when present.
	 */
	public Long partnerUserId;
	
	public String partnerNick;
	
	public String partnerAliPlayLoginId;
	
	public String partnerAliPlayAccountNo;
	
	public String partnerAliPayLoginId;
	
	public String partnerAliPayAccountNo;
	
	public int stationStatus;
	
	public int stationCainiaoState;
	
	/**
	 * A primitive int, so it stays 0 unless set; copyStationInfo writes it to the target as JSON
	 * text.
	 */
	public int stationState;
	
	public String stationType;
	
	public boolean placeFlag;
}
