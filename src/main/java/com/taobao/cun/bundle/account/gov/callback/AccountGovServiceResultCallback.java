package com.taobao.cun.bundle.account.gov.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface AccountGovServiceResultCallback <T>  {
    /**
     * mtop请求成功后的执行方法
     * @param dataHodler mtop返回正确数据
     */
    @MainThread
    void  onAccountGovServiceSuccess( @NonNull T dataHodler);

    /**
     * mtop请求失败，执行方法
     * @param errorCode mtop返回errCode
     * @param msg       mtop返回失败信息
     */
    @MainThread
    void onAccountGovServiceFailure(String errorCode,String msg);
}
