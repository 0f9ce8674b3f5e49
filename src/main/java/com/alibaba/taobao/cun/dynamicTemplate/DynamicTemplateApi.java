/*
 * Declares the request interface that ApiService turns into executable calls in
 * DynamicTemplateModel.getRequestExecute. Both methods target the same endpoint and version and
 * take the same scene, appKey and param parameters. The caller chooses getPreviewDynamicData when
 * preview mode is on.
 */
package com.alibaba.taobao.cun.dynamicTemplate;

import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;

import java.util.Map;

import org.json.JSONObject;

public interface DynamicTemplateApi {

    @Url( value= "mtop.cuntao.page.container.newdata" )
    @Version( "1.0" )
    public RequestExecute<JSONObject> getDynamicData(@Param( "scene") String scene,
                                                     @Param( "appKey") String appKey,
                                                     @Param( "param") Map<String,Object> param);

    /**
     * Same annotations and parameters as getDynamicData; only the method name differs.
     */
    @Url( value= "mtop.cuntao.page.container.newdata" )
    @Version( "1.0" )
    public RequestExecute<JSONObject> getPreviewDynamicData(@Param( "scene") String scene,
                                                            @Param( "appKey") String appKey,
                                                            @Param( "param") Map<String,Object> param);
}
