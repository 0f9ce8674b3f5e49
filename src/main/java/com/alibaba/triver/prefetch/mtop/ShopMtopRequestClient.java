/*
 * Adapts AsyncRequestClient to the shop fetch request by turning both success and failure response
 * bytes into strings for the CommonListener callbacks.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

/**
 * @Description Mtop请求client
 */

public class ShopMtopRequestClient extends AsyncRequestClient<ShopMtopRequestParam, String, String> {

    public ShopMtopRequestClient(ShopMtopRequestParam shopMtopRequestParam, CommonListener<String, String> commonListener) {
        super(shopMtopRequestParam,commonListener);
    }

    @Override
    protected String configSuccessResponse(byte[] bytes) {


        if(bytes == null) {
            return "";
        }
        return (bytes.length > 0) ? new String(bytes) : "";
    }

    @Override
    protected String configFailureResponse(byte[] bytes) {
        if(bytes == null) {
            return "";
        }
        return (bytes.length > 0) ? new String(bytes) : "";
    }
}
