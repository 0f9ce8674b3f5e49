/*
 * Decoded station record: its id, address and contact, together with the account identifiers
 * linked to it.
 */
package com.taobao.cun.bundle.order;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationResponse extends BaseOutDo {

    /**
     * Public as well as returned by getData, so it can be set directly during decoding.
     */
    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class  Data implements IMTOPDataObject{
        public long id;
        public String address;
        public String userName;
        public String mobile;

        public String name;
        public String alipayLoginId;
        public String alipayAccountNo;
        public String taobaoNick;

    }
}
