/*
 * Plain mutable record of one attached file: its URL, display name, identifier and file type
 * string.
 */
package com.taobao.cun.bundle.ann;

public class MessageAttachment {

    /**
     * name : 图片1
     * fileType : CUNIMAGE
     */

    public String url;
    public String name;
    public String identifier;
    public String fileType;

}
