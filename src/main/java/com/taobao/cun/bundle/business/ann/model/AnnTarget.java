/*
 * Message target whose targetId is matched against user area path segments.
 */
package com.taobao.cun.bundle.business.ann.model;

public class AnnTarget {

    public String targetId;

    public String targetName;

    public String fullIdPath;
}
