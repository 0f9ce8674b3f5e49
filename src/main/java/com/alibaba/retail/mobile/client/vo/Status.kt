/*
 * The three states a Resource can report for its data.
 */
package com.alibaba.retail.mobile.client.vo

enum class Status {
    /**
     * 从服务器端成功返回的数据
     */
    SUCCESS,

    /**
     * 网络请求出错，但是有部分数据可供返回
     */
    ERROR,

    /**
     * 首先返回本地加载的数据，网络请求一直在进行中
     */
    LOADING
}
