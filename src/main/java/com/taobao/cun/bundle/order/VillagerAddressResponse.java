/*
 * Decoded response holding a villager's name and address.
 */
package com.taobao.cun.bundle.order;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class VillagerAddressResponse extends BaseOutDo {

    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class  Data implements IMTOPDataObject{
        public String address;

        public String villagerName;

    }
}
