/*
 * Object ApiTask returns, holding the payload, a recomputed success flag and the raw MtopResponse
 * for error callbacks.
 */
package com.taobao.tao.recommend.common;

import com.taobao.tao.recommend.model.BaseModel;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseResponse extends BaseOutDo{


    public BaseModel data;

    public  boolean isApiSuccess;
    public MtopResponse mtopResponse;

    @Override
    public BaseModel getData() {
        return data;
    }


}
