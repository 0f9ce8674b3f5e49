/*
 * Serializable MTOP record of an employee identity's attributes: asset ids, department and type.
 * All of them are carried as strings.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class Attrs implements Serializable, IMTOPDataObject {
    /**
     * 员工身份绑定的业务ID
     *  1. 角色列表为服务站，缓存bizId为服务站ID
     *  2. 角色列表为小店，缓存bizId为店铺ID
     *  3.其它场景暂时不填
     */
    public String assetId;
    public String assetOutId;
    public String deptId;
    public String deptName;
    public String type;
    public String deptEmployeeId;
}
