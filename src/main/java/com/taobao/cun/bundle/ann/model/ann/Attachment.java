/*
 * A bean for one attached file; identifier, name and URL have getters, while the file type can
 * only be set.
 */
package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * A file attached to an announcement: file identifier, name, file type and URL.
 */
public class Attachment implements Serializable {

    private String identifier;
    private String name;
    private String fileType;
    /**
     * Stored as received with no check or parsing, so a null or malformed value reaches callers of
     * getUrl unchanged.
     */
    private String url;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
