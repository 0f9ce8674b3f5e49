/*
 * Fills the BaseRequest fields with the store profile API name, version 2.0 and the ecode flag.
 */
package com.alibaba.cun.assistant.account.mtop;

import com.taobao.cun.bundle.foundation.network.BaseRequest;

public class ProfileRequest extends BaseRequest {
    public ProfileRequest() {
        API_NAME = "mtop.taobao.cuntao.wireless.auge.StoreProfileService.getProfile";
        VERSION = "2.0";
        NEED_ECODE = true;
    }
}
