/*
 * Serializable MTOP record of an enterprise: registration, legal person, contact, location and
 * audit fields. Every field, including timestamps, coordinates and counts, is a String, so callers
 * must parse values themselves.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class EnterpriseDO implements Serializable,IMTOPDataObject {
    public String id;
    public String status;
    public String type;
    public String prefix;
    public String name;
    public String dingCorpId;
    public String contactName;
    public String contactMobile;
    public String address;
    public String fontName;
    public String legalPersonName;
    public String legalPersonCardId;
    public String businessPic;
    public String creator;
    public String modifier;
    public String creatorEmployeeId;
    public String bizFrom;
    public String uicId;
    public String extraInfo;
    public String province;
    public String city;
    public String area;
    public String gmtCreate;
    public String gmtModified;
    public String delete;
    public String lgt;
    public String lat;
    public String prefixModifyCnt;
    public String contactPhone;
    public String addressRemark;
    public String businessValideTime;
    public String longTime;
    public String regNo;


}
