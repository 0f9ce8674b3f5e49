/*
 * Declares remote calls as annotated interface methods: @Url names the API, @Version gives its
 * version and @Param labels each argument. Each method returns a MtopRequestExecute<JSONObject>,
 * leaving execution and result handling to the caller.
 */
package com.alibaba.cun.assistant.module.home.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.cunnetwork.excute.MtopRequestExecute;

public interface HomeApi {

    /**
     * 判断当前村点是否有该权限
     *
     * @param permissionName
     * @return
     */
    @Url("mtop.cuntao.wireless.cunpartnerbasic.checkPermission")
    @Version("1.0")
    MtopRequestExecute<JSONObject> checkHasPermission(@Param("permissionName") String permissionName);

    /**
     * 上传视频到淘宝
     *
     * @param fileId
     * @param title
     * @param desc
     * @param tag
     * @param coverId
     * @param operateType
     * @param bizType
     * @return
     */
    @Url("mtop.cuntao.wireless.cunpartnerbasic.video.managerservice")
    @Version("1.0")
    MtopRequestExecute<JSONObject> uploadTaoBaoVideo(@Param("fileId") String fileId,
                                                     @Param("title") String title,
                                                     @Param("description") String desc,
                                                     @Param("tag") String tag,
                                                     @Param("coverUrl") String coverId,
                                                     @Param("option") int operateType,
                                                     @Param("appkey") String bizType);

    /**
     * Takes crowdKeys as a single String and labels appName as appname.
     */
    @Url("mtop.tmall.promotiontag.crowd.crowdrelation.batchmatch")
    @Version("1.0")
    MtopRequestExecute<JSONObject> checkCrowdKeysMatch(@Param("crowdKeys") String crowdKeys, @Param("appname") String appName);

}
