/*
 * Fetches a tab list from remote configuration and hands it to a caller's TabInfoCallback.
 * getTabInfoList asks PeiPeiPeiConfigurationManager for the "ctm_productMarketing_page_config"
 * config under "secondPage" at "1.0.0". On success it passes on the "pageConfig_pages" array, and
 * on failure it forwards the message unchanged.
 */
package com.alibaba.cun.assistant.module.home.goodGuide.model;

import com.alibaba.cun.assistant.work.config.PeiPeiPeiConfigurationManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;

public class GoodGuideModel {

    /**
     * 获取商品选品导购Table
     */
    public static void getTabInfoList(TabInfoCallback tabInfoCallback) {
        PeiPeiPeiConfigurationManager.getInstance().getConfigDataFromNet("ctm_productMarketing_page_config",
            "secondPage", "1.0.0", null, new PeiPeiPeiConfigurationManager.ConfigCallBack() {
                @Override
                public void onSuccess(JSONObject object) {
                    Logger.d("getTabInfoList", object.toJSONString());
                    // If the config has no "pageConfig_pages" key, an empty array is passed
                    // instead, so onSuccess does not receive null from this branch.
                    if (object.getJSONArray("pageConfig_pages") != null) {
                        tabInfoCallback.onSuccess(object.getJSONArray("pageConfig_pages"));
                    } else {
                        tabInfoCallback.onSuccess(new JSONArray());
                    }

                }

                @Override
                public void onFailure(String msg) {
                    tabInfoCallback.onFailure(msg);
                }
            });
    }

    public interface TabInfoCallback {
        void onSuccess(JSONArray jsonArray);

        void onFailure(String msg);
    }

}
