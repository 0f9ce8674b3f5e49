/*
 * MTOP record of a department and the roles it holds for a service station or store asset.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class DeptAndRole implements Serializable, IMTOPDataObject {
    public Long id;// 服务站返回小二部门id，小店返回安全工程部门id
    public String name;// 服务站返回小二部门名字，小店返回安全工程部门名字（安全工程）
    public List<DeptRole> roleList;// 部门 - 角色 映射关系
    /**
     * A boxed Boolean initialised to false, so it is non-null unless the payload or later code
     * sets it to null.
     */
    public Boolean selected = false;
    public Long assetOutId; // 服务站或小店的uic id
    public Long assetId; // 服务站或小店的uic id
}
