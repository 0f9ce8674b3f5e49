/*
 * Constants that other modules use to read the result of picking a shipping address; ReturnParams
 * holds the key under which the picked address is returned.
 */
package com.taobao.cun.bundle.address;

/**
 * 收货地址对外开放的常量引用类.
 */
public class AddressOpenConstants {

    public static class ReturnParams {
        /** 选定的收货地址结果返回 */
        public static final String ADDRESS_PICK_RESULT = "address_pick_result";
    }

}
