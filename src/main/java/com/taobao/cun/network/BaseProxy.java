/*
 * Runs mtop network requests on a shared worker pool and reports each outcome to a TraceService
 * and, if one was given, an Android Message. A Param subclass supplies the request and its
 * response type. run executes any chain of dependencies first, then prepare, the blocking request,
 * executeOver and delivery, checking a cancel flag between steps. Params linked with depend share
 * one Status, so cancelling any of them stops the whole chain, and they can pass data through the
 * same Bundle.
 */
package com.taobao.cun.network;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.Cancelable;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

@Deprecated
public class BaseProxy {
	/**
	 * The pool hands each Param straight to a worker thread, so run, including the blocking
	 * request, does not execute on the caller.
	 */
	protected final void execute(Param param) {
		ThreadPool.getInstance().getPool().execute(param);
	}

	public static class ParamDataKey {
		public static final String PUBLIC_KEY = "login_public_key";
		public static final String TOKEN = "login_token";

		protected ParamDataKey() {
		}
	}

	public static enum ResponseType {
		/**
		 * 成功
		 */
		SUCCESS,
		/**
		 * 未知错误
		 */
		FAILED,
		/**
		 * session失效
		 */
		SESSION_INVALID,

		/** 业务错误 */
		BIZ_ERROR,
		/**
		 * 取消
		 */
		CANCEL;

		/**
		 * Null-safe: a null type counts as not successful.
		 */
		public static boolean isSuccessed(ResponseType type) {
			return ResponseType.SUCCESS.equals(type);
		}
	}

	public static class Param<Response extends BaseOutDo> implements Cancelable, Runnable {
		/**
		 * Shared by reference across a dependency chain; isCancel is volatile, so a cancel from
		 * another thread is seen by the worker.
		 */
		static class Status {
			private volatile boolean isCancel = false;
			private Bundle bundle = new Bundle();
		}

		private String retMsg;
		private ResponseType type = ResponseType.FAILED;
		private String retCode;
		private Status status = new Status();
		private boolean isRoot = true;
		private Param dependency;
		protected Message message;
		private IMTOPDataObject request;
		private Response response;
		private Class<Response> clazz;
		private Map<String, String> dynamicParam;

		public void setRequest(IMTOPDataObject request) {
			this.request = request;
		}

		public Response getResponse() {
			return response;
		}

		public ResponseType getType() {
			return type;
		}

		public String getRetCode() {
			return retCode;
		}

		public boolean isSuccessed() {
			return ResponseType.isSuccessed(type);
		}

		public Class<Response> getResponseClass() {
			if (clazz == null)
				clazz = (Class<Response>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			return clazz;
		}

		public void setResponse(Response response, String retCode, String retMsg, ResponseType type) {
			this.response = response;
			this.retCode = retCode;
			this.type = type;
			this.retMsg = retMsg;
		}

		public Param(@Nullable Message message) {
			this.message = message;
		}

		@Override
		public void cancel() {
			status.isCancel = true;
			// The flag is what run checks. A request already blocked in syncRequest is not
			// interrupted, but its result is then not delivered.
			ThreadPool.getInstance().getPool().remove(this);
		}

		public void setResponseClass(Class clazz) {
			this.clazz = clazz;
		}

		public boolean isCancel() {
			return status.isCancel;
		}

		private void sendToTarget() {
			if (isCancel())
				return;
			TraceService ts = BundlePlatform.getService(TraceService.class);
			// The trace name joins api and version, e.g. api "mtop.a.b" and v "1.0" give
			// "mtop.a.b$1.0"; it is null when no response was parsed.
			String name = response != null ? response.getApi() + "$" + response.getV() : null;
			if (isSuccessed()) {
				ts.traceSuccess("CUN_BUNDLE_NETWORK", "Api", name);
			} else {
				ts.traceFail("CUN_BUNDLE_NETWORK", "Api", name, retCode, retMsg);
			}

			if (message == null)
				return;
			// The receiver gets the whole Param through obj and reads the result from it.
			message.obj = this;
			message.sendToTarget();
		}

		/**
		 * retMsg is not copied, so it keeps this Param's own value.
		 */
		private void copyResult(Param<Response> dependency) {
			retCode = dependency.retCode;
			response = dependency.response;
			type = dependency.type;
		}

		protected final Bundle getBundle() {
			return status.bundle;
		}

		protected MethodEnum httpMethod() {
			return MethodEnum.POST;
		}

		/**
		 * Returns dep, not this, so calls chain downward: a.depend(b).depend(c) makes a.run run c,
		 * then b, then a's own request.
		 */
		public Param depend(Param dep) {
			dep.status = status;
			// Only the root delivers when a dependency fails; a dependency that completes still
			// runs its own sendToTarget.
			dep.isRoot = false;
			this.dependency = dep;
			return dep;
		}

		@Override
		public void run() {
			if (dependency != null) {
				if (isCancel())
					return;
				// Dependencies run synchronously on this same worker thread.
				dependency.run();
				if (isCancel())
					return;
				if (!dependency.isSuccessed()) {
					copyResult(dependency);
					if (isRoot)
						sendToTarget();
					return;
				}
			}
			// Clears any earlier result, so a Param stopped by cancel before its request is sent
			// reads as CANCEL with no response.
			setResponse(null, null, null, ResponseType.CANCEL);
			if (isCancel())
				return;
			prepare();
			execute();
			if (isCancel())
				return;
			executeOver();
			sendToTarget();
		}

		protected void executeOver() {
		}

		protected void prepare() {
		}
		/**
		 * ret entries look like "CODE::message". With no retCode, the first entry that has a
		 * message wins. Otherwise the entry whose code equals retCode is used, e.g. retCode
		 * "FAIL_BIZ" and ret ["SUCCESS::ok","FAIL_BIZ::sold out"] give "sold out". Returns null
		 * when nothing matches.
		 */
		public String getRetString() {
	    	if (response == null)
	    		return null;
	    	String[] ret = response.getRet();
	    	if (ret == null || ret.length == 0)
	    		return null;
	    	for (final String str : ret) {
	    		if (TextUtils.isEmpty(str))
	    			continue;
	    		String[] retAry = TextUtils.split(str,"::");
	    		if (retAry != null && retAry.length > 1) {
	    			if (TextUtils.isEmpty(retCode)) return retAry[1];
	    			if (retCode.equals(retAry[0])) return retAry[1];
	    		}
	    	}
	    	return null;
	    }
		/*
		 * mtop网络请求
		 */
		private void execute() {
			if (isCancel() || request == null)
				return;
			MtopRequest mtopRequest;
			MtopBuilder builder;

			String ttid = CunAppContext.getTTID();
			if (dynamicParam != null) {
				// Extra params are merged over the request's own fields, a same-named key
				// replacing the field's value. The data string is then rebuilt so the merged map
				// is what gets sent.
				mtopRequest = MtopConvert.inputDoToMtopRequest(request);
				mtopRequest.dataParams.putAll(dynamicParam);
				mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
				builder = RemoteBusiness.build(mtopRequest, ttid);
			} else {
				builder = RemoteBusiness.build(request, ttid);
			}

			// 20 s to connect and 10 s to read; the secure protocol is forced only in the online
			// environment.
			builder.reqMethod(httpMethod()).setConnectionTimeoutMilliSecond(20000).setSocketTimeoutMilliSecond(10000);
			if (CunAppContext.isOnlineEnv()) {
				builder.protocol(ProtocolEnum.HTTPSECURE);
			}

			// Blocks this worker thread until a response or a timeout.
			MtopResponse mtopResponse = builder.syncRequest();
			byte[] data = mtopResponse.getBytedata();
			Response response = null;
			// An empty body leaves response null even on success.
			if (data != null && data.length > 0) {
				response = (Response) MtopConvert.jsonToOutputDO(mtopResponse.getBytedata(), getResponseClass());
			}
			ResponseType type;
			// Checked in this order; a response matching none of the tests counts as BIZ_ERROR.
			if (mtopResponse.isApiSuccess()) { // 成功
				type = ResponseType.SUCCESS;
			} else if (mtopResponse.isSessionInvalid()) { // session失效
				type = ResponseType.SESSION_INVALID;
			} else if (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isExpiredRequest() || mtopResponse.is41XResult()
					|| mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError()) {// 其他错误
				type = ResponseType.FAILED;
			} else { // 业务错误
				type = ResponseType.BIZ_ERROR;
			}
			this.setResponse(response, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), type);
		}

		public void setDynamicParam(Map<String, String> dynamicParam) {
			this.dynamicParam = dynamicParam;
		}
	}
}
