/*
 * mtop response whose getData returns the data field, an object holding a string-to-string result
 * map.
 */
package com.taobao.cun.bundle.foundation.feedback.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CunFileUploadResponse extends BaseOutDo {

    /**
     * getData hands back this reference, so it is null whenever the field was never set.
     */
    public CunFileUploadResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public class CunFileUploadResponseData implements IMTOPDataObject {
        public Map<String, String> result;
    }


}
