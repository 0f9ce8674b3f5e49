package com.taobao.updatecenter.query;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the patch SDK's patch description: the patch's version and where to fetch it,
 * read from the update answer's "hotpatch" object.
 */
public class PatchInfo {

    private final int version;

    private final String url;

    private PatchInfo(int version, String url) {
        this.version = version;
        this.url = url;
    }

    public static PatchInfo create(JSONObject hotpatch) {
        return new PatchInfo(hotpatch.getIntValue("version"), hotpatch.getString("url"));
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
