/*
 * Declares two version 2.0 remote request endpoints, each taking a scene string and returning a
 * JSON object; DynamicModel.getDynamicRequest picks which one to call.
 */
package com.alibaba.cun.assistant.work.dynamic.common;

import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.cunnetwork.excute.MtopRequestExecute;

import org.json.JSONObject;

public interface DynamicApi {

    @Url("mtop.cuntao.page.container.data")
    @Version("2.0")
    MtopRequestExecute<JSONObject> getDynamicData(@Param("scene") String scene);

    /**
     * The draft-data endpoint, used instead of the one above while dynamic preview mode is on.
     */
    @Url("mtop.cuntao.page.container.draftdata")
    @Version("2.0")
    MtopRequestExecute<JSONObject> getDynamicPreviewData(@Param("scene") String scene);

}
