/*
 * Serializable MTOP data object for one role record: a numeric id and entUICId, its RoleTmpl
 * template and its Attrs.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class Role implements Serializable, IMTOPDataObject{

    public long id;

    public long entUICId;

    public RoleTmpl roleTmpl;
    
    public Attrs attrs;
}
