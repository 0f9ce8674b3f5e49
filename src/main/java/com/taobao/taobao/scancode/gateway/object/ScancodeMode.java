package com.taobao.taobao.scancode.gateway.object;

import com.taobao.android.scancode.common.object.ScancodeType;

/** The kinds of code a scan page reads: every kind by default, QR codes alone for a friend scan. */
public class ScancodeMode {
    public static final ScancodeMode MODE_DEFAULT = new ScancodeMode(ScancodeType.PRODUCT, ScancodeType.QR,
            ScancodeType.EXPRESS, ScancodeType.MEDICINE, ScancodeType.ANTI_FAKE, ScancodeType.GEN3,
            ScancodeType.TB_4G, ScancodeType.DM);
    public static final ScancodeMode MODE_FRIEND = new ScancodeMode(ScancodeType.QR);

    private final ScancodeType[] types;

    private ScancodeMode(ScancodeType... types) {
        this.types = types;
    }

    public ScancodeType[] values() {
        return types.clone();
    }
}
