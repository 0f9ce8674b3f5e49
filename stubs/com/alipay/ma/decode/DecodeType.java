/*
 * Stand-in for the code SDK's decode types, each one bit of the decoder's type mask.
 */
package com.alipay.ma.decode;

public enum DecodeType {
    QRCODE(1), PRODUCT(2), EXPRESS(4), MEDICINE(8), GEN3(16), DMCODE(32);

    private final int codeType;

    DecodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
