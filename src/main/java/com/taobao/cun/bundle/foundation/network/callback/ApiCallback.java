/*
 * Empty marker interface that the failure, prepare and success callback interfaces extend.
 */
package com.taobao.cun.bundle.foundation.network.callback;

public interface ApiCallback {

}
