/*
 * Serializable message carrying a channel number and an image file path to share, both public and
 * mutable.
 */
package com.taobao.cun.bundle.foundation.common.message;

import java.io.Serializable;

/**
 * @Description:分享图片到指定平台消息(自己可以参考使用)
 */
public class ShareImgFileMsg implements Serializable {
    public int channel;
    public String imgFilePath;

    public ShareImgFileMsg(int channel, String imgFilePath) {
        this.channel = channel;
        this.imgFilePath = imgFilePath;
    }
}
