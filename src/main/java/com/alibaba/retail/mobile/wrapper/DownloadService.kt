package com.alibaba.retail.mobile.wrapper

import java.io.IOException

/**
 * 下载服务
 */
interface DownloadService {
    /**
     * 下载资源
     *
     * @param url 资源url
     * @return 存放的本地路径
     */
    @Throws(IOException::class)
    fun download(url: String): String

    /**
     * 下载到指定的目录
     */
    @Throws(IOException::class)
    fun download(url: String, path: String)
}
