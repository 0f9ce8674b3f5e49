package com.taobao.cun.bundle.share.model;

import android.os.Parcelable;

/**
 * 平台定制分享基类，接入方需要根据Channel传入不同的Model
 * 
 *
 */
public interface CShareBaseModel extends Parcelable {
}
