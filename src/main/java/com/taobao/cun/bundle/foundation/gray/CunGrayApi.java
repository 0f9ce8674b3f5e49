/*
 * Declares the remote calls behind the gray checks: crowd-package matching, item-selection
 * permission and permission-code checks. Each method names its endpoint with @Url and @Version,
 * maps its arguments to request fields through @Param, and returns a RequestExecute that yields
 * the raw JSONObject response, which the caller must read itself.
 */
package com.taobao.cun.bundle.foundation.gray;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;

/**
 * The Java parameter names do not always match the request fields: crmUserId is sent as crmAppName
 * and itemId as id.
 */
public interface CunGrayApi {

	/**
	 * 人群包匹配
	 * @param crowdKeys
	 * @param appname
	 * @return
	 */
	@Url("mtop.tmall.promotiontag.crowd.crowdrelation.batchmatch")
	@Version("1.0")
	RequestExecute<JSONObject> checkCrowdKeysMatch(@Param("crowdKeys") String crowdKeys,@Param("appname") String appname);

	/**
	 * 选品权限匹配
	 * @param itemId
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param crmUserId
	 * @return
	 */
	@Url("mtop.cuntao.decision.core.check.item")
	@Version("1.0")
	RequestExecute<JSONObject> checkDecisionPermission(@Param("id") Long itemId,
													   @Param("lng") String longitude,
													   @Param("lat") String latitude,
													   @Param("crmAppName") String crmUserId);

	/**
	 * 权限校验
	 * @param permissionCode
	 * @return
	 */
	@Url("mtop.cuntao.wireless.cunpartnerbasic.checkPermission")
	@Version("1.0")
	RequestExecute<JSONObject> checkHasPermission(@Param("permissionName") String permissionCode);

}
