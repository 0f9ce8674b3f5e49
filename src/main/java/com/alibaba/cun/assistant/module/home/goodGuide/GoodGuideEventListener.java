package com.alibaba.cun.assistant.module.home.goodGuide;

import android.view.View;

import com.alibaba.cun.assistant.work.base.BaseWVEventListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.StringUtil;

public class GoodGuideEventListener extends BaseWVEventListener {

    GoodGuideTabFragment goodGuideTabFragment;

    public GoodGuideEventListener(GoodGuideTabFragment goodGuideTabFragment) {
        this.goodGuideTabFragment = goodGuideTabFragment;
    }

    @Override
    public void onEventParams(JSONObject params) {
        if (params.getJSONObject("param") != null) {
            JSONObject param = params.getJSONObject("param");
            if (StringUtil.isNotBlank(param.getString("eventName"))) {
                String eventName = param.getString("eventName");
                switch (eventName) {
                    case "CUNMakePostEvent":
                        if (goodGuideTabFragment != null && goodGuideTabFragment.cancelTv != null) {
                            goodGuideTabFragment.cancelTv.setVisibility(View.VISIBLE);
                            goodGuideTabFragment.setExpandAppBarLayout(false, true);
                            goodGuideTabFragment.setStopChangeTabLayoutTabAction();
                        }
                        break;
                    case "CUNCategoryScrollToTop":
                        if (goodGuideTabFragment != null) {
                            goodGuideTabFragment.setExpandAppBarLayout(false, true);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public String getEventName() {
        return "CUNProductMarketDataChangeNotification";
    }
}
