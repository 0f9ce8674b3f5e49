/*
 * Describes one Mtop API call for the shared task base. The API name and retry policy go to the
 * superclass, and the task keeps the request data object, optional extra params and the class the
 * response is to be read as. Success is the exact return code "SUCCESS", and only the two listed
 * system codes count as network errors.
 */
package com.taobao.alimama.net.core.task;

import com.taobao.alimama.net.core.state.NetRequestRetryPolicy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequestTask extends AbsNetRequestTask {

    // 请求成功的状态码
    private static final String SUCCESS_CODE = "SUCCESS";

    // 视为网络错误的返回码
    private static final List NETWORK_ERROR_CODES = Arrays.asList("ANDROID_SYS_NO_NETWORK", "ANDROID_SYS_NETWORK_ERROR");

    // 调用Mtop的数据实体
    private IMTOPDataObject dataObject;
    // Mtop进行的网络请求返回值类型
    private Class<?> responseClass;

    private Map<String, String> extraParams;

    public MtopRequestTask(String api, NetRequestRetryPolicy retryPolicy, IMTOPDataObject dataObject, Class<?> dataClass) {
        // Passes null extra params, so getExtraParams returns null for tasks built this way.
        this(api, retryPolicy, dataObject, null, dataClass);
    }

    public MtopRequestTask(String api, NetRequestRetryPolicy retryPolicy, IMTOPDataObject dataObject, Map<String, String> params, Class<?> responseClass) {
        super(api, retryPolicy);
        this.dataObject = dataObject;
        this.responseClass = responseClass;
        this.extraParams = params;
    }

    /**
     * @return 请求的数据实体。
     */
    public IMTOPDataObject getDataObject() { return dataObject; }

    /**
     * @return Mtop的请求信息的实体类型。
     */
    public Class<?> getResponseClass() { return responseClass; }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * @param code Mtop的API请求的返回码
     * @return 请求是否执行成功。
     */
    @Override
    public boolean isSuccess(String code) { return SUCCESS_CODE.equals(code); }

    @Override
    public boolean isNetworkError(String code) {
        // Exact match only; a null code or any other code gives false.
        return NETWORK_ERROR_CODES.contains(code);
    }
}
