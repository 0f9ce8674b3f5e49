package com.alibaba.retail.mobile.wrapper

import android.arch.lifecycle.LiveData
import com.alibaba.retail.mobile.client.vo.Resource

/**
 * 检测更新
 */
interface OtaService {
    /**
     * 检测版本更新
     *
     * @param checkoutRebootState 是否检测重启状态
     */
    fun checkUpdate(checkoutRebootState: Boolean): LiveData<Resource<Boolean>>
}
