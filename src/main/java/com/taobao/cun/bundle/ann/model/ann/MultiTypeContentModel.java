package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * One part of an announcement's body: its type (TEXT, IMAGE, ...), key and value.
 */
public class MultiTypeContentModel implements Serializable {

    private String type;
    private String key;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
