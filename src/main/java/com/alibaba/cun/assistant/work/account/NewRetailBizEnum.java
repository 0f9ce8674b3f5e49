/*
 * Code and description pair carried in MTOP payloads.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class NewRetailBizEnum implements Serializable, IMTOPDataObject {
    public String code;
    public String desc;
}
