package com.alibaba.cun.assistant.work.model.bean;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomePluginOrderResponse extends BaseOutDo {

    public HomePluginOrder data;

    @Override
    public HomePluginOrder getData() {
        return data;
    }

    public void setData(HomePluginOrder data) {
        this.data = data;
    }

    public static class HomePluginOrder implements MTOPDataObject {

        public List<String> pluginOrder;

        public String maxCount;
    }
}
