/*
 * Gives the app one service for MTOP API calls, file uploads, downloads and a few network
 * switches. Every asynchronous sendRequest overload ends in the one taking headers, which builds
 * an MtopApiExecutor and either passes it to an installed NetworkProxy or flattens the params to
 * strings and runs it on the shared thread pool. syncRequest instead blocks on MtopBusiness and
 * wraps the outcome in an APIResult. Uploads go either to FileUploadMgr through listener adapters
 * or to the uploader manager, where this object is itself the task listener and ausUploadCallback
 * links each AusFileInfo to its task and callback until a final event removes it.
 */
package com.taobao.cun.bundle.foundation.network;

import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.bundle.foundation.network.callback.FileUploadAdapterListener;
import com.taobao.cun.bundle.foundation.network.download.DownloadOption;
import com.taobao.cun.bundle.foundation.network.download.DownloadTicket;
import com.taobao.cun.bundle.foundation.network.model.AusUploaderTaskImpl;
import com.taobao.cun.bundle.foundation.network.upload.AusCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.taobao.cun.bundle.foundation.network.upload.AusResultModel;
import com.taobao.cun.bundle.foundation.network.upload.FileUploadTask;
import com.taobao.cun.bundle.util.FileUploadHelper;
import com.taobao.cun.bundle.util.FileUploadListenerWrapper;
import com.taobao.cun.cunnetwork.proxy.NetworkInvocationHandler;
import com.taobao.cun.downloader.FileDownloader;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.antiattack.AntiAttackHandlerImpl;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.FileStreamInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.ReflectUtil;

@BundleService(impl = ApiService.class)
public class ApiServiceImpl implements ApiService,ITaskListener {
	public static final String TAG = "ApiService";
	/**
	 * When set, each full sendRequest hands its executor here instead of to doRequestCompat; null
	 * keeps the default thread-pool path.
	 */
	protected NetworkProxy networkProxy;

	/**
	 * One static handler serves every proxy built by createRequestApi, so calls on any generated
	 * interface reach the same handler.
	 */
	public static NetworkInvocationHandler handler = new NetworkInvocationHandler();
	/**
	 * Builds a dynamic proxy that implements clz; if creating it throws, the stack trace is
	 * printed and null is returned.
	 */
	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public <T> T createRequestApi(Class<T> clz){
		try{
		return (T)Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{clz}, handler);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as the request-code overload, with request code 0.
	 */
	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(BaseRequest request,
			ApiCallback callback,
			Class<T> clsOutData, Object... cacheKey) {
		return this.sendRequest(0, request,callback, clsOutData,cacheKey);
	}

	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			String apiName, String apiVersion, ApiCallback callback,
			Map<String, Object> dynamicParams, Class<T> clsOutData, Object... cacheKey) {
		return this.sendRequest(0, apiName, apiVersion, callback, dynamicParams,clsOutData,cacheKey);
	}

	/**
	 * Turns a bean into the params map by letting fastjson convert it to a JSONObject and copying
	 * each property; a null object gives an empty map, so the request carries no dynamic params.
	 */
	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			String apiName, String apiVersion, ApiCallback callback,
			Object dynamicParamsObj, Class<T> clsOutData, Object... cacheKey) {
		Map<String, Object> dynamicParams = new HashMap<String,Object>();
		if(dynamicParamsObj != null){
			JSONObject dynamicJSON = (JSONObject)JSONObject.toJSON(dynamicParamsObj);
			if(dynamicJSON != null){
				for(String key : dynamicJSON.keySet()){
					dynamicParams.put(key, dynamicJSON.get(key));
				}
			}
		}
		return this.sendRequest(0, apiName, apiVersion, callback, dynamicParams,clsOutData,cacheKey);
	}

	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			int requestCode,
			BaseRequest request, ApiCallback callback, Class<T> clsOutData, Object... cacheKey) {
		return this.sendRequest(requestCode, request, callback, null, clsOutData,cacheKey);
	}

	/**
	 * Wraps name and version in a fresh BaseRequest, so NEED_ECODE and NEED_SESSION keep their
	 * false defaults.
	 */
	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			int requestCode,
			String apiName, String apiVersion, ApiCallback callback,
			Map<String, Object> dynamicParams, Class<T> clsOutData, Object... cacheKey) {
		BaseRequest request = new BaseRequest();
		request.API_NAME = apiName;
		request.VERSION = apiVersion;
		return this.sendRequest(requestCode, request, callback, dynamicParams,clsOutData,cacheKey);
	}

	/**
	 * Defaults isUseWua to false.
	 */
	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			int requestCode,
			BaseRequest request, ApiCallback callback,
			Map<String, Object> dynamicParams, Class<T> clsOutData, Object... cacheKey) {
		return this.sendRequest(requestCode, request, callback, dynamicParams, clsOutData, false,cacheKey);
	}

	/**
	 * Defaults headers to null, so the executor's headers stay untouched.
	 */
	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			int requestCode,
			BaseRequest request, ApiCallback callback,
			Map<String, Object> dynamicParams, Class<T> clsOutData, boolean isUseWua, Object... cacheKey) {
		return sendRequest(requestCode,
				request,
				callback,
				dynamicParams,
				clsOutData,
				isUseWua,
				null,
				cacheKey);
	}

	/**
	 * Each asynchronous overload ends here. A null request throws at once; headers are applied
	 * only when non-null. The executor is returned right away, and on the default path the request
	 * itself runs later on the thread pool.
	 */
	@Override
	public <T extends BaseOutDo> ApiExecutor sendRequest(
			int requestCode,
			BaseRequest request, ApiCallback callback,
			Map<String, Object> dynamicParams,
			Class<T> clsOutData,
			boolean isUseWua,
			Map<String, String> headers,
			Object... cacheKey) {
		if(request == null){
			throw new RuntimeException("no request!");
		}

		MtopApiExecutor<T> apiExecutor = new MtopApiExecutor<T>(callback, clsOutData,cacheKey);
		apiExecutor.setRequestCode(requestCode);
		apiExecutor.useWua(isUseWua);
		if(null != headers){
			apiExecutor.setRequestHeaders(headers);
		}
		if(null != networkProxy){
			networkProxy.handleRequest(request, dynamicParams, apiExecutor);
		}else{
			doRequestCompat(request, dynamicParams, apiExecutor);
		}
		return apiExecutor;
	}

	/**
	 * Defaults the HTTP method to POST.
	 */
	@Override
	public <T> APIResult<T> syncRequest(String apiName, String apiVersion, Map<String, String> params, Class<T> outClazz) {
		return syncRequest(apiName, apiVersion, MethodEnum.POST, params, outClazz);
	}

	/**
	 * Blocks the calling thread until the response arrives. Empty name or version, or a null
	 * params map, returns an error without any network call; failures inside the request become
	 * error results rather than thrown exceptions.
	 */
	@Override
	public <T> APIResult<T> syncRequest(String apiName, String apiVersion, MethodEnum method, Map<String, String> params, Class<T> outClazz) {
		if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion) || params == null) {
			return APIResult.error(new ApiResponseException("组装MTOP协议参数错误", "ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR"));
		}
		try {
			MtopRequest mtopReq = new MtopRequest();
			mtopReq.setApiName(apiName);
			mtopReq.setVersion(apiVersion);
			// Unlike BaseRequest's false defaults, this path always asks for ecode and session
			// handling.
			mtopReq.setNeedEcode(true);
			mtopReq.setNeedSession(true); //是否需要处理session
			mtopReq.setData(ReflectUtil.convertMapToDataStr(params));
			MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance(null, CunAppContext.getApplication(), ""), mtopReq);
			mtopBusiness.reqMethod(method);
			MtopResponse response = mtopBusiness.syncRequest();
			// A business failure reports the server's own message and code.
			if (!response.isApiSuccess()) {
				return APIResult.error(new ApiResponseException(response.getRetMsg(), response.getRetCode()));
			}
			//解析返回的JSONDATA数据
			org.json.JSONObject dataJsonObject = response.getDataJsonObject();
			if (dataJsonObject == null) {
				return APIResult.error(new ApiResponseException("返回JSONDATA为空", "ANDROID_SYS_JSONDATA_BLANK"));
			}
			T t;
			try {
				// The org.json data object is serialized back to text and parsed by fastjson into
				// outClazz; a parse failure gets its own error code.
				t = JSON.parseObject(dataJsonObject.toString(), outClazz);
			} catch (Throwable e) {
				return APIResult.error(new ApiResponseException("解析JSONDATA错误", "ANDROID_SYS_JSONDATA_PARSE_ERROR"));
			}
			return APIResult.success(t);
		} catch (Throwable e) {
			return APIResult.error(new ApiResponseException(e.getMessage(), "内部错误"));
		}
	}


	/**
	 * Stores the request and string params on the executor, then submits the executor as a
	 * Runnable to the shared pool; a null executor throws before anything is queued.
	 */
	@Override
	public void doRequest(BaseRequest request,
			Map<String, String> dynamicParams,
			ApiExecutor apiExecutor) {

		if(apiExecutor == null){
			throw new RuntimeException("apiExecutor is null!");
		}

		apiExecutor.setRequest(request);
		apiExecutor.setDynamicParam(dynamicParams);

		ThreadPool.getInstance().getPool().execute(apiExecutor);
	}

	/**
	 * Flattens params to strings: String values pass unchanged, other values are JSON-encoded and
	 * null values are dropped. For {"page": 2, "q": "tea", "x": null} the result is {"page": "2",
	 * "q": "tea"}. A null map stays null rather than becoming empty.
	 */
	@Override
	public void doRequestCompat(BaseRequest request,
			Map<String, Object> dynamicParams, ApiExecutor apiExecutor) {

		Map<String, String> dynamicParamsJSON = null;
		if(dynamicParams != null){
			dynamicParamsJSON = new HashMap<String,String>();
			for(String key : dynamicParams.keySet()){
				Object value = dynamicParams.get(key);
				if(value != null){
					if(value instanceof String){
						dynamicParamsJSON.put(key, value.toString());
					}else{
						dynamicParamsJSON.put(key, JSON.toJSONString(value));
					}
				}
			}
		}
		this.doRequest(request, dynamicParamsJSON, apiExecutor);
	}

	@Override
	public void setNetworkProxy(NetworkProxy networkProxy) {
		this.networkProxy = networkProxy;
	}

	@Override
	public void uploadFile2TFS(@NonNull String filePath, @NonNull String bizCode, @Nullable String picExtras, @NonNull final FileUploadAdapterListener mListener) {

		// Adapts the MTOP listener to the caller's listener: only the three-argument onError and
		// the onFinish that carries UploadFileInfo are forwarded, and the other two overloads are
		// ignored.
		FileUploadBaseListener listener = new FileUploadBaseListener(){

			@Override
			public void onError(String errorCode, String errorMsg, String arg2) {
				mListener.onError(errorCode, errorMsg, arg2);
			}

			@Override
			public void onFinish(String url) {
				//do nothing
			}

			@Override
			public void onStart() {
				mListener.onStart();
			}

			@Override
			public void onProgress(int progress) {
				mListener.onProgress(progress);
			}

			@Override
			public void onFinish(UploadFileInfo uploadFileInfo, String url) {
				mListener.onFinish(url);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				//do nothing
			}
		};
		UploadFileInfo uploadFileInfo = new UploadFileInfo();
		uploadFileInfo.setFilePath(filePath);
		uploadFileInfo.setBizCode(bizCode);
		// Extras are attached as a FileStreamInfo with a null stream only when non-empty.
		if(!TextUtils.isEmpty(picExtras)){
			uploadFileInfo.setFileStreamInfo(new FileStreamInfo(null, picExtras));
		}
		FileUploadMgr uploadMgr = FileUploadMgr.getInstance();
		uploadMgr.addTask(uploadFileInfo, listener);

	}


	/**
	 * Converts the task with FileUploadHelper and reports progress through a wrapper around the
	 * same task.
	 */
	@Override
	public void uploadFile(FileUploadTask task){
		FileUploadMgr uploadMgr = FileUploadMgr.getInstance();
		uploadMgr.addTask(FileUploadHelper.transform(task), new FileUploadListenerWrapper(task));
	}

	/**
	 * Created lazily on first use; if the creator returns null, uploads are silently skipped and
	 * cancels return false.
	 */
	@Nullable
	private IUploaderManager ausUploaderManager;


	/**
	 * Safe to call repeatedly; only the first call with a null field creates the manager.
	 */
	private void initAusUploadManager(){
		if(ausUploaderManager == null){
			ausUploaderManager = UploaderCreator.a();
		}
	}

	/**
	 * Keyed by AusFileInfo, so lookups rely on its equals and hashCode, and submitting the same
	 * info twice replaces the earlier pair. Entries leave on success, failure, cancel events or
	 * cancelUploadFile.
	 */
	private final Map<AusFileInfo, Pair<IUploaderTask,AusCallback>> ausUploadCallback = new HashMap<AusFileInfo,Pair<IUploaderTask,AusCallback>>();

	/**
	 * Missing bizType, filePath or fileType throws in debug mode but only logs in release; valid
	 * requests are posted to the main thread, so the map and manager are touched there.
	 */
	@Override
	public void uploadFileByAus(@NonNull final AusFileInfo fileInfo, @NonNull final AusCallback callback) {
		if(TextUtils.isEmpty(fileInfo.getBizType()) || TextUtils.isEmpty(fileInfo.getFilePath()) || TextUtils.isEmpty(fileInfo.getFileType())){
			if (CunAppContext.isDebugMode()) {
				throw new IllegalArgumentException("the set legal bizType, filePath and fileType, the bizType is "+fileInfo.getBizType()+", the filePath is "+ fileInfo.getFilePath() + ", the fileType is " + fileInfo.getFileType());
			}else{
				Logger.e(TAG, "the set legal bizType, filePath and fileType, the bizType is "+fileInfo.getBizType()+", the filePath is "+ fileInfo.getFilePath() + ", the fileType is " + fileInfo.getFileType());
			}
			return;
		}
		ThreadPool.getInstance().postOnMainThread(new Runnable(){

			@Override
			public void run() {
				uploadFileByAusInternal(fileInfo, callback);
			}
		});
	}

	/**
	 * The pair is stored before the task is submitted so that listener events, requested on the
	 * main handler, can find the callback.
	 */
	@MainThread
	private void uploadFileByAusInternal(@NonNull final AusFileInfo fileInfo, @NonNull final AusCallback callback ){
		initAusUploadManager();
		if (ausUploaderManager != null) {
			IUploaderTask task = new AusUploaderTaskImpl(fileInfo);
			ausUploadCallback.put(fileInfo, new Pair<IUploaderTask, AusCallback>(task, callback));
			ausUploaderManager.a(task, this, ThreadPool.getMainHandler());
		}
	}


	/**
	 * Works only on the main thread and otherwise returns false with nothing changed. The entry is
	 * removed before the manager cancels, so a later onCancel event finds no callback and the
	 * caller hears of the cancel once, through the posted Runnable that runs after this returns.
	 * An unknown fileInfo returns false.
	 */
	@Override
	public boolean cancelUploadFile(@NonNull final AusFileInfo fileInfo) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			Logger.d(TAG, "plz invoke in main thread");
			return false;
		}
		initAusUploadManager();
		Pair<IUploaderTask,AusCallback> taskCallbackPair;
		if((taskCallbackPair = ausUploadCallback.get(fileInfo)) != null && taskCallbackPair.first != null && ausUploaderManager != null){
			final AusCallback callback = taskCallbackPair.second;
			if(callback != null){
				ThreadPool.getInstance().postOnMainThread(new Runnable(){
					@Override
					public void run(){
						callback.onCancel(fileInfo);
					}
				});
			}
			ausUploadCallback.remove(fileInfo);
			ausUploaderManager.a(taskCallbackPair.first);
			return true;
		}else{
			ausUploadCallback.remove(fileInfo);
			return false;
		}
	}

	/**
	 * Only AusUploaderTaskImpl tasks are recognised; other tasks yield null and their events are
	 * ignored. The callback is null once the entry is gone.
	 */
	@Nullable
	private Pair<AusFileInfo, AusCallback> getAusCallback(IUploaderTask task) {
		if(task instanceof AusUploaderTaskImpl){
			AusFileInfo fileInfo = ((AusUploaderTaskImpl) task).getFileInfo();
			Pair<IUploaderTask,AusCallback> pair ;
			AusCallback callback = ( pair = ausUploadCallback.get(fileInfo)) == null ? null : pair.second;
			return new Pair<AusFileInfo, AusCallback>(fileInfo, callback);
		}
		return null;
	}

	/**
	 * Non-final events such as wait, start, resume, pause and progress forward to the callback but
	 * leave the map entry in place.
	 */
	@Override
	public void onWait(IUploaderTask task) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null && pair.second != null){
			pair.second.onWait(pair.first);
		}
	}

	@Override
	public void onStart(IUploaderTask task) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null && pair.second != null){
			pair.second.onStart(pair.first);
		}

	}

	@Override
	public void onResume(IUploaderTask task) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null && pair.second != null){
			pair.second.onResume(pair.first);
		}
	}

	@Override
	public void onPause(IUploaderTask task) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null && pair.second != null){
			pair.second.onPause(pair.first);
		}
	}

	/**
	 * A result whose c() is null is reported to the callback as a cancel, not a success; the entry
	 * is removed in both cases.
	 */
	@Override
	public void onSuccess(IUploaderTask task, ITaskResult taskResult) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null ){
			if(pair.second != null){
				if(taskResult != null && taskResult.c() != null){
					AusResultModel.Builder modelBuilder = new AusResultModel.Builder();
					modelBuilder.setFileUrl(taskResult.b()).setBizResult(taskResult.a()).setEntireResult(taskResult.c());
					pair.second.onSuccess(pair.first,modelBuilder.build());
				}else{
					pair.second.onCancel(pair.first);
				}
			}
			ausUploadCallback.remove(pair.first);

		}
	}

	/**
	 * Passes the error's three fields to the callback and removes the entry.
	 */
	@Override
	public void onFailure(IUploaderTask task, TaskError error) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null ){
			if(pair.second != null)
			pair.second.onFailure(pair.first,error.a,error.b, error.c);
			ausUploadCallback.remove(pair.first);
		}
	}

	/**
	 * Still removes the entry when the callback is already gone, as after cancelUploadFile.
	 */
	@Override
	public void onCancel(IUploaderTask task) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null ){
			if(pair.second != null){
				pair.second.onCancel(pair.first);
			}
			ausUploadCallback.remove(pair.first);
		}
	}

	@Override
	public void onProgress(IUploaderTask task, int value) {
		Pair<AusFileInfo, AusCallback> pair = getAusCallback(task);
		if(pair != null && pair.first != null && pair.second != null){
			pair.second.onProgress(pair.first, value);
		}
	}

	/**
	 * Delegates to the FileDownloader singleton, which returns a ticket for the download.
	 */
	@Override
	public DownloadTicket downloadFile(String url, DownloadOption downloadOption) {
		return FileDownloader.getInstance().download(url,downloadOption);
	}

	@Override
	public File getDownloadFile(String url) {
		return FileDownloader.getInstance().getDownloadedFile(url);
	}

	/**
	 * Registers an anti-attack handler under the key "INNER", or clears that key when disabled.
	 */
	@Override
	public void enableAnti(boolean enable) {
		if(enable){
			MtopSetting.setAntiAttackHandler("INNER", new AntiAttackHandlerImpl(CunAppContext.getApplication()));
		}else{
			MtopSetting.setAntiAttackHandler("INNER", null);
		}
	}


	// only takes effect in debug mode
	@Override
	public void setSSLEnable(boolean enable) {
		// SPDY, SSL and HTTPS validation are switched together by the same flag.
		if(CunAppContext.isDebugMode()){
			NetworkConfigCenter.setSpdyEnabled(enable);
			NetworkConfigCenter.setSSLEnabled(enable);
			NetworkConfigCenter.setHttpsValidationEnabled(enable);
		}
	}
}
