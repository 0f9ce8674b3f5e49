/*
 * A bean for the cover image; identifier and URL have getters, while name and file type can only
 * be set.
 */
package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * An announcement's cover image: file identifier, name, URL and file type.
 */
public class CoverImageModel implements Serializable {

    private String identifier;
    private String name;
    private String url;
    private String fileType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored URL, or null if none was set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
