package com.alibaba.cun.assistant.module.home.model.bean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of print.taskadd: success is the string "true", model the task handed on.
 */
public class BeginPrinterTaskResponse extends BaseOutDo {
    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class Data implements IMTOPDataObject {
        public String success;
        public long model;
        public String showMsg;
        public String errorMsg;
    }
}
