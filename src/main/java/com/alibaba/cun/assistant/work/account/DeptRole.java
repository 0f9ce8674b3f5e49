/*
 * MTOP record of one role within a department, with a selection flag.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

// 部门角色列表
@Keep
public class DeptRole implements Serializable, IMTOPDataObject {
    public Long id;
    public String name;
    public String roleTmplCode;// 角色code
    /**
     * Defaults to false rather than null.
     */
    public Boolean selected = false;
}
