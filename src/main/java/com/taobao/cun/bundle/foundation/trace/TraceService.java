/*
 * Declares the trace API that TraceActivator registers globally, with TraceServiceImpl as the
 * implementation. It covers page lifecycle events for Activities and Fragments, success, failure
 * and count events per business type, widget use and exposure, custom events, performance points
 * and spm lookup. Methods marked BundleServiceApi also carry a URI under "trace/". Several methods
 * have overloads that drop the trailing extra argument and carry no URI.
 */
package com.taobao.cun.bundle.foundation.trace;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

import java.util.Map;

public interface TraceService {

	/**
	 * Deprecated, like traceWxApi and traceWvApi further down.
	 */
	@Deprecated
	@BundleServiceApi(uri = "trace/widget/exposure")
	public void exposureCount(String virtualViewid, Map<String, String> prop);

	@BundleServiceApi(uri = "trace/deviceId/get")
	public String getDeviceId();

	/**
	 * Takes properties for the next page without an Activity, unlike pagePropertiesUpdate, which
	 * is tied to a given Activity.
	 */
	public void nextPagePropertiesUpdate(Map<String, String> nextProperties);

	/**
	 * Page hooks come in Activity and Fragment overloads, except pageCreated,
	 * pagePropertiesUpdate, parseParentPageSpm, setPageBrowserStatus and skipPage, which take only
	 * an Activity.
	 */
	public void pageAppear(Activity activity);

	public void pageAppear(Fragment fragment);

	public void pageCreated(Activity activity);

	public void pageDestroyed(Activity activity);
	
	public void pageDestroyed(Fragment fragment);

	public void pageDisAppear(Activity activity);
	
	public void pageDisAppear(Fragment fragment);

	public void pagePropertiesUpdate(Activity activity,
			Map<String, String> properties);

	public String parseParentPageSpm(Activity activity);

	public void setPageBrowserStatus(Activity activity);

	public void skipPage(Activity activity);

	@BundleServiceApi(uri = "trace/count")
	public void traceCount(String bizType, String type, double count,
			String other);

    /**
     * Same event as the four-argument traceCount, but without the other field and without a
     * service URI.
     */
    public void traceCount(String bizType, String type, double count);

	/**
	 * errCode is a plain String, so the TraceErrorCode constants can be passed here.
	 */
	@BundleServiceApi(uri = "trace/fail")
	public void traceFail(String bizType, String type, String errCode,
			String errMsg, String otherError);

	@BundleServiceApi(uri = "trace/h5/finish")
	public void traceH5PageFinish(String url);

	@BundleServiceApi(uri = "trace/h5/start")
	public void traceH5PageStart(String url);

	@BundleServiceApi(uri = "trace/success")
	public void traceSuccess(String bizType, String type, String other);

	/**
	 * Two-argument form of traceSuccess without the other field and without a URI.
	 */
	public void traceSuccess(String bizType, String type);

	@BundleServiceApi(uri = "trace/user/update")
	public void updateCurrentUserAccount(String bizType, String nickName);

	@BundleServiceApi(uri = "trace/widget/used")
    void widgetUsed(String widgetId, String pageName, Map<String, String> extraProperties);

	/**
	 * Only the three-argument widgetUsed with a page name has a service URI.
	 */
	public void widgetUsed(String widgetId, Map<String, String> extraProperties);

	void widgetUsed(String widgetId, String buttonName);

    void traceCustomEvent(int type, String pageName, String buttontName, String arg1, Map<String, String> args);

	/**
	 * @param module 模块名
	 * @param monitorPoint 监控点
	 * @param dimensionNames 自定义维度的字段名称
	 * @param dimensionValues 自定义维度的字段值
	 * @param measureNames 自定义指标的字段名称
	 * @param measureValues 自定义指标的字段值
     */
	void tracePerformance(String module, String monitorPoint,
								String[] dimensionNames, String[] dimensionValues, String[] measureNames, String[] measureValues);

	void report(String namespace, String type, String eventId, Map<String, String> trackMap);

	@BundleServiceApi(uri = "trace/spm/get")
	String getFullSpm(String pageName, String buttonName, String spmC);

	@BundleServiceApi(uri = "trace/weex/api")
	@Deprecated
	void traceWxApi(String spmD);

	@BundleServiceApi(uri = "trace/h5/api")
	@Deprecated
	void traceWvApi(String method);

	/**
	 * 提交失败
	 * 
	 * @param type
	 *            error code type
	 * @param errCode
	 *            错误代码
	 * @param errMsg
	 *            错误标签
	 * @param remark
	 *            错误备注
	 */
	public void commitFail(String type, String errCode, String errMsg,
			String remark);
}
