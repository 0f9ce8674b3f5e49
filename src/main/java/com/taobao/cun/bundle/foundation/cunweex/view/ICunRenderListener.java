package com.taobao.cun.bundle.foundation.cunweex.view;

import com.taobao.weex.IWXRenderListener;

/***
 * cunweex渲染机制
 */
public interface ICunRenderListener extends IWXRenderListener {
    /**
     * 下载 的jsbundle 完成检测事件
     */
    public void onJsBundleDownload(byte[] originalData) ;
}
