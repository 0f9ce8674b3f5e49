package com.taobao.cun.bundle.foundation.network;

/**
 * mtop的数据对象
 */
public interface MTOPDataObject {

}
