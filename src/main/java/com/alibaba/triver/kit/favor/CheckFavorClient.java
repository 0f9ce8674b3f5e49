/*
 * Favourite-status query: only the API name is set, so needLogin and needEncode keep whatever the
 * parameter already holds.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class CheckFavorClient extends AbsFavorClient {

    public CheckFavorClient(FavorOptParam param, CommonListener<Boolean, Boolean> listener){
        super(param, listener);
        param.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
