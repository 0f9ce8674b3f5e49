/*
 * Exposes binding and unbinding of the current user to ACCS as bundle service calls, each mapped
 * to a URI.
 */
package com.taobao.cun.bundle.foundation.network;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

/**
 * <p>
 * ACCS 用户绑定与解绑
 *
 */
public interface AccsService {

    @BundleServiceApi(uri = "network/accs/user/bind")
    void bindUser(String user);

    @BundleServiceApi(uri = "network/accs/user/unbind")
    void unBindUser();
}
