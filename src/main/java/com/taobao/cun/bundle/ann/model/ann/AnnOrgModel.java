package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * An organisation an announcement is aimed at: id, name and the path of ids above it.
 */
public class AnnOrgModel implements Serializable {

    private String id;
    private String name;
    private String fullIdPath;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullIdPath(String fullIdPath) {
        this.fullIdPath = fullIdPath;
    }
}
