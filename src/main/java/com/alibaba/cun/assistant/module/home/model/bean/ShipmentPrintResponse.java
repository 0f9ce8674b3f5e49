/*
 * Response wrapper whose getData narrows the return type to DataResponse. ShipmentPrintModel reads
 * the template from data.data.content after checking that content is present and that code equals
 * SUCCESS.
 */
package com.alibaba.cun.assistant.module.home.model.bean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShipmentPrintResponse extends BaseOutDo {
    public DataResponse data;
    @Override
    public DataResponse getData() {
        return data;
    }

    public static class DataResponse implements IMTOPDataObject {

        public String code;
        public String message;
        public Data data;

        public static class Data implements IMTOPDataObject {
            public String content;
            public String styleCode;
            public String compressionAlgorithm;
        }
    }


}
