/*
 * Serializable MTOP data object describing a role template by id, name, code, a byte type and int
 * bizType, a description, and gmtCreate and gmtModify kept as strings.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class RoleTmpl implements Serializable, IMTOPDataObject {

    public long id;

    public String name;

    public String code;

    public byte type;

    public int bizType;

    public String desc;

    public String gmtCreate;

    public String gmtModify;


}
