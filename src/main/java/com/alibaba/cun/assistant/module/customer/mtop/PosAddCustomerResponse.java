/*
 * Response envelope for adding a customer; the payload keeps code, message, data and success all
 * as strings, and no setter is declared.
 */
package com.alibaba.cun.assistant.module.customer.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class PosAddCustomerResponse extends BaseOutDo {

    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String code;
        public String message;
        public String data;
        public String success;
    }
}
