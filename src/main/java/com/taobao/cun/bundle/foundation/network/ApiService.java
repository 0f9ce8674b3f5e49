package com.taobao.cun.bundle.foundation.network;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.bundle.foundation.network.callback.FileUploadAdapterListener;
import com.taobao.cun.bundle.foundation.network.download.DownloadOption;
import com.taobao.cun.bundle.foundation.network.download.DownloadTicket;
import com.taobao.cun.bundle.foundation.network.upload.AusCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.taobao.cun.bundle.foundation.network.upload.FileUploadTask;

import java.io.File;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * <p>
 * 封装网络请求，支持MTOP
 *
 */
public interface ApiService {

    <T> APIResult<T> syncRequest(String apiName, String version, Map<String, String> params,
                                 Class<T> clz);

    /**
     * 同步请求
     * <p>
     * 注意：可能阻塞UI进程，请注意使用场景
     *
     * @param apiName 请求名
     * @param version 请求版本
     * @param method  请求方法
     * @param params  参数
     * @param clz     解析出参
     * @return 请求结果
     */
    <T> APIResult<T> syncRequest(String apiName, String version, MethodEnum method,
                                 Map<String, String> params, Class<T> clz);

    /**
     * Sends the given request through an executor the caller supplies. Parameter values here are
     * strings only, unlike the Object-valued maps taken by sendRequest and doRequestCompat.
     */
    void doRequest(BaseRequest request, Map<String, String> param, ApiExecutor executor);

    /**
     * Same role as doRequest, but accepts Object parameter values. Use it when values are not
     * already strings.
     */
    void doRequestCompat(BaseRequest request, Map<String, Object> param, ApiExecutor executor);

    /**
     * Replaces the proxy the service uses for its network work. Calls made afterwards see the new
     * proxy, and the interface does not say whether requests already sent are affected.
     */
    void setNetworkProxy(NetworkProxy networkProxy);

    /**
     * 发送请求
     *
     * @param seqNo      序列号
     * @param apiName    请求名
     * @param apiVersion 请求版本
     * @param cb         回调
     * @param param      参数
     * @param outDo      解析出参
     * @param <T>
     * @return 可取消的ApiExecutor
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(int seqNo, String apiName, String apiVersion,
            ApiCallback cb, Map<String, Object> param, Class<T> outDo,
            Object... behaviors);

    /**
     * 发送请求
     *
     * @param apiName    请求名
     * @param apiVersion 请求版本
     * @param cb         回调
     * @param param      参数
     * @param outDo      解析出参
     * @param <T>
     * @return 可取消的ApiExecutor
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(String apiName, String apiVersion,
            ApiCallback cb, Map<String, Object> param, Class<T> outDo,
            Object... behaviors);

    /**
     * 发送请求
     *
     * @param apiName    请求名
     * @param apiVersion 请求版本
     * @param cb         回调
     * @param param      参数
     * @param outDo      解析出参
     * @param <T>
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(String apiName, String apiVersion,
            ApiCallback cb, Object param, Class<T> outDo,
            Object... behaviors);

    /**
     * 发送请求
     *
     * @param request 请求request
     * @param cb      回调
     * @param outDo   解析出参
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(BaseRequest request, ApiCallback cb,
            Class<T> outDo, Object... behaviors);

    /**
     * 发送请求
     *
     * @param currentSeqNo 序列号
     * @param request      请求request
     * @param cb           回调
     * @param outDo        解析出参
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(int currentSeqNo, BaseRequest request, ApiCallback cb,
                                                  Class<T> outDo, Object... behaviors);

    /**
     * 发送请求
     *
     * @param currentSeqNo 序列号
     * @param request      请求request
     * @param cb           回调
     * @param param        参数
     * @param outDo        解析出参
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(int currentSeqNo, BaseRequest request, ApiCallback cb,
            Map<String, Object> param, Class<T> outDo, boolean isEncode, Object... behaviors);

    /**
     * 发送请求
     *
     * @param currentSeqNo 序列号
     * @param request      请求request
     * @param cb           回调
     * @param param        参数
     * @param outDo        解析出参
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(int currentSeqNo, BaseRequest request, ApiCallback cb,
            Map<String, Object> param, Class<T> outDo,
            Object... behaviors);

    /**
     * 发送请求
     *
     * @param currentSeqNo 序列号
     * @param request      请求request
     * @param cb           回调
     * @param param        参数
     * @param outDo        解析出参
     * @param headMap      自定义Http Header
     */
    <T extends BaseOutDo> ApiExecutor sendRequest(int currentSeqNo, BaseRequest request, ApiCallback cb,
            Map<String, Object> param, Class<T> outDo, boolean isEncode, Map<String, String> headMap,
            Object... behaviors);

    /**
     * 创建请求接口实例
     *
     * @param serviceClz 请求接口
     * @param <T>
     * @return 创建的API接口实例
     */
    <T> T createRequestApi(Class<T> serviceClz);

    /**
     * fileId, fileName and listener are required, but filePath may be null. The method returns
     * nothing, so the listener is the only place success or failure is reported.
     */
    void uploadFile2TFS(@NonNull String fileId, @NonNull String fileName, @Nullable String filePath, @NonNull FileUploadAdapterListener listener);

    /**
     * 调用Ali Upload Service封装的文件上传代码完成文件上传
     *
     * @param fileInfo 文件信息
     * @param cb       回调
     */
    void uploadFileByAus(@NonNull AusFileInfo fileInfo, @NonNull AusCallback cb);

    /**
     * 上传文件
     *
     * @param task 上传任务
     */
    void uploadFile(FileUploadTask task);

    /**
     * 下载文件
     *
     * @param url          文件下载路径
     * @param downloadOpts 下载选项信息
     * @return 文件下载票据
     */
    DownloadTicket downloadFile(String url, DownloadOption downloadOpts);

    /**
     * 获取本地下载文件路径
     *
     * @param url 文件URL
     * @return 本地下载路径
     */
    File getDownloadFile(String url);

    /**
     * 切换ANTI
     *
     * @param enabled 是否开启
     */
    void enableAnti(boolean enabled);

    /**
     * 切换SSL
     *
     * @param enabled 是否开启
     */
    void setSSLEnable(boolean enabled);

    /**
     * 取消上传文件
     *
     * @param fileInfo 文件信息
     * @return 是否成功
     */
    @MainThread
    boolean cancelUploadFile(@NonNull AusFileInfo fileInfo);
}
