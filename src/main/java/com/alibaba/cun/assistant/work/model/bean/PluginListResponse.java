/*
 * MTOP response whose data carries the plugin list with its latestModified and latestSeq strings.
 */
package com.alibaba.cun.assistant.work.model.bean;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginListResponse extends BaseOutDo {

    public PluginResult data;

    /**
     * Narrows the return type to PluginResult so callers need no cast.
     */
    @Override
    public PluginResult getData() {
        return data;
    }

    public void setData(PluginResult data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing response object.
     */
    public class PluginResult implements MTOPDataObject {

        public String latestModified;

        public String latestSeq;

        public List<CunPartnerPlugin> list;

    }
}
