/*
 * Remove-favourite request: after the base constructor has run, it sets the API name and turns on
 * login and encoding on the passed parameter.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class RemoveFavorClient extends AbsFavorClient {
    public RemoveFavorClient(FavorOptParam param, CommonListener<Boolean, Boolean> listener) {
        super(param, listener);
        param.api = "mtop.taobao.miniapp.user.remove.favorite";
        param.needLogin = true;
        param.needEncode = true;
    }
}
