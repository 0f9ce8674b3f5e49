/*
 * Carries the wua and post flags ApiTask reads, plus the MtopRequest hook.
 */
package com.taobao.tao.recommend.common;

import mtopsdk.mtop.domain.MtopRequest;

public class BaseRequest {

    public boolean wua;
    public boolean post;
    public MtopRequest toMtopRequest(){
        return null;
    }

}
