package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * An announcement's type (category) as the gateway gives it: code and description.
 */
public class AnnTypeModel implements Serializable {

    private String code;
    private String desc;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
