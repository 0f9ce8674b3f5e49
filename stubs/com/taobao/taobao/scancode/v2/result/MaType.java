/*
 * Stand-in for the scan-code SDK's code types (the decoder hands on to ZXing). The vendor's own
 * code kinds (GEN3, TB_4G, TB_ANTI_FAKE) have discern type 0xff: only the server reads them.
 */
package com.taobao.taobao.scancode.v2.result;

public enum MaType {
    QR(0), PRODUCT(1), EXPRESS(2), MEDICINE(3), DM(4), GEN3(0xff), TB_4G(0xff), TB_ANTI_FAKE(0xff);

    private final int discernType;

    MaType(int discernType) {
        this.discernType = discernType;
    }

    public int getDiscernType() {
        return discernType;
    }
}
