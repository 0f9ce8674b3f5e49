/*
 * Add-favourite request: reuses the base parsing and, after the base constructor has run, sets the
 * API name and turns on encoding and login on the passed parameter.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AddFavorClient extends AbsFavorClient {
    public AddFavorClient(FavorOptParam param, CommonListener<Boolean, Boolean> listener) {
        super(param, listener);
        param.api = "mtop.taobao.miniapp.user.add.favorite";
        param.needEncode = true;
        param.needLogin = true;
    }
}
