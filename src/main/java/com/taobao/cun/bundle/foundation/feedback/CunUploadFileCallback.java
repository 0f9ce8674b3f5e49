/*
 * Upload outcome: success returns a string map, failure an error code and message.
 */
package com.taobao.cun.bundle.foundation.feedback;

import java.util.Map;

public interface CunUploadFileCallback {
     void onSuccess(Map<String,String> params);
     void onFail(String errorCode,String msg);
}
