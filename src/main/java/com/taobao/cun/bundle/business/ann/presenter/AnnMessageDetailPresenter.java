/*
 * Shows a message detail in two passes. load first hands the view whatever is parsed from the
 * cache entry "message_main_detail_<id>". It then requests the detail and, on success, parses the
 * text saveRaw returns for that key, checks the user's area against the message targets, and shows
 * the detail again. The protected parse, API-name and parameter methods let subclasses change the
 * request and parsing without changing this flow. A null view suppresses all view calls.
 */
package com.taobao.cun.bundle.business.ann.presenter;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.AnnConstants;
import com.taobao.cun.bundle.business.ann.AnnJsonParser;
import com.taobao.cun.bundle.business.ann.AnnUtils;
import com.taobao.cun.bundle.business.ann.model.AnnCommonResponse;
import com.taobao.cun.bundle.business.ann.model.AnnMessageDetail;
import com.taobao.cun.bundle.business.ann.model.AnnNetWorkCallback;
import com.taobao.cun.bundle.business.ann.model.AnnTarget;
import com.taobao.cun.bundle.business.ann.view.IAnnMessageDetailView;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.user.CommonUserService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnnMessageDetailPresenter {

    private static final String TAG = "AnnMessageDetailPresenter";

    private IAnnMessageDetailView view;

    public AnnMessageDetailPresenter(IAnnMessageDetailView view) {
        this.view = view;
    }

    protected AnnMessageDetail parseAnnMessageDetail(String json) {
        return AnnJsonParser.parseAnnMessageDetail(json);
    }

    /**
     * The cached pass calls onSuccess(true, ...) with whatever the parser returns, before any
     * network data exists. The area check runs only on network data.
     */
    public void load(final long id) {
        final String key = "message_main_detail_" + id;

        if(view != null) {
            String raw = AnnUtils.safeGet(key);
            AnnMessageDetail messageDetail = parseAnnMessageDetail(raw);
            view.onSuccess(true, messageDetail);
        }

        AnnNetWorkCallback cb = new AnnNetWorkCallback() {
            @Override
            public void onSuccess(AnnCommonResponse response) {
                // The text saveRaw returns for this key is what gets parsed. A blank result ends
                // the callback without telling the view.
                String raw1 = AnnUtils.saveRaw(key, response);
                if(StringUtil.isBlank(raw1)) {
                    return;
                }

                AnnMessageDetail annMessageDetail = parseAnnMessageDetail(raw1);
                if(annMessageDetail == null || view == null ) {
                    return;
                }
                checkInTargetOrgs(annMessageDetail);
                view.onSuccess(false, annMessageDetail);
            }

            @Override
            public void onFailure(ResponseMessage responseMessage) {
                if(view != null) {
                    view.onFailure(responseMessage);
                }
            }
        };
        AnnUtils.simpleRequest(getApiName(), "1.0", buildRequestParams(id), cb);
    }

    protected String getApiName() {
        return AnnConstants.API_NAME_ANN_DETAIL;
    }

    /**
     * Starts from the user's current area info and puts noticeId last, so it wins over any area
     * key with the same name; id 42 adds noticeId=42.
     */
    protected HashMap<String, Object> buildRequestParams(long id) {
        HashMap<String, Object> params = new HashMap<>();

        CommonUserService userService = BundlePlatform.getService(CommonUserService.class);
        Map<String, String> currentAreaInfo = userService.getCurrentAreaInfo();

        if(currentAreaInfo != null) {
            params.putAll(currentAreaInfo);
        }
        params.put("noticeId", id);
        return params;
    }


    /**
     * Splits the user's fullPathId on "/" into a set of non-blank segments, then looks for a
     * target whose targetId is in that set. For example, "/1/23/456" gives {1, 23, 456}; targets A
     * (id 7) and B (id 8) match nothing, so the view gets the tip "A, B". Any match stops the scan
     * and no tip is shown. Nothing happens when CHECK_PERSON_AREA_MATCH is off or the area info
     * lacks fullPathId.
     */
    private void checkInTargetOrgs(AnnMessageDetail annMessageDetail) {
        if(annMessageDetail == null) {
            Logger.e(TAG, "invalid annMessageDetail");
            return;
        }

        if(!AnnConstants.CHECK_PERSON_AREA_MATCH) {
            return ;
        }

        CommonUserService userService = BundlePlatform.getService(CommonUserService.class);
        Map<String, String> currentAreaInfo = userService.getCurrentAreaInfo();

        if(currentAreaInfo == null || !currentAreaInfo.containsKey("fullPathId")) {
            Logger.e(TAG, "invalid currentAreaInfo for load detail ann ["+annMessageDetail.id+"]");
            return;
        }

        //valid currentArea info.

        String curOrgIdStr = currentAreaInfo.get("fullPathId");
        String[] arr = curOrgIdStr.split("/");

        if(arr==null || arr.length < 1) {
            Logger.e(TAG, "2. invalid org info");
            return;
        }
        Set<String> curOrgIdSet = new HashSet<String>();
        for(String str: arr) {
            if(StringUtil.isNotBlank(str)) {
                curOrgIdSet.add(str);
            }
        }

        if(curOrgIdSet.isEmpty()) {
            Logger.e(TAG, "3. invalid org info");
            return;
        }

        boolean find = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < annMessageDetail.orgList.size(); i++) {
            AnnTarget cuntaoOrgObj = annMessageDetail.orgList.get(i);
            if (cuntaoOrgObj == null) {
                Logger.e(TAG, "invalid cuntaoOrgObj");
                continue;
            }

            if(curOrgIdSet.contains(cuntaoOrgObj.targetId)) {
                find = true;
                break;
            }else{
                sb.append(cuntaoOrgObj.targetName);
                if(i < annMessageDetail.orgList.size() -1) {
                    sb.append(", ");
                }
            }
        }


        if(!find) {
            view.showTopTip(sb.toString());
        }

    }
}
