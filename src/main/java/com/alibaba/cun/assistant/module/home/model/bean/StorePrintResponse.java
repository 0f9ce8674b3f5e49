/*
 * Response wrapper for a store print call, carrying a success flag, error code, error message and
 * display message.
 */
package com.alibaba.cun.assistant.module.home.model.bean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class StorePrintResponse extends BaseOutDo {
    public DataResponse data;
    @Override
    public DataResponse getData() {
        return data;
    }

    public static class DataResponse implements IMTOPDataObject {

        /**
         * The success flag arrives as a string, not a boolean.
         */
        public String success;
        public String errorCode;
        public String errorMsg;
        public String showMsg;
    }


}
