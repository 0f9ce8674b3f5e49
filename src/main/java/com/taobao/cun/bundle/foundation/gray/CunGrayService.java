package com.taobao.cun.bundle.foundation.gray;

/**
 * crowdKeys is a JSON array string such as ["a","b"], as CunGrayPlugin builds it. Results arrive
 * only through the callbacks.
 */
public interface CunGrayService {

	/**
	 * 人群包校验
	 * @param crowdKeys 人群包列表
	 * @param appname 应用名
	 * @param callback
	 */
	void checkCrowdKeysMatch(String crowdKeys, String appname, CheckCrowdKeysMatchCallback callback);

	/**
	 * 选品权限校验
	 * @param itemId
	 * @param longitude
	 * @param latitude
	 * @param crmUserId
	 * @param callback
	 */
	void checkDecisionPermission(long itemId, String longitude, String latitude, String crmUserId, CheckDecisionPermissionCallback callback);

	/**
	 * 单独校验权限对应人群包和权限码
	 * @param permissionName
	 * @param crowdKeys
	 * @param callback
	 */
	void checkWholePermission(String permissionName, String crowdKeys, CheckWholePermissionCallback callback);

	/**
	 * 权限校验
	 * @param permissionCode
	 * @param callback
	 */
	void checkHasPermission(String permissionCode, CheckPermissionCallback callback);

}
