/*
 * Event codes are single bits in the low 28 bits, and the type code sits above them.
 */
package com.tmall.ighw.wireless.common.notification.hint;

public class HintConstants {

    public static final int EVENT_DEFAULT_REFRESH = 1;

    public static final int EVENT_DEFAULT_CLEAR = (1 << 1);

    public static final int TYPE_DEFAULT = 3;

    public static final int HINT_EVENT_BITS_CNT = 28;

    public static final int HINT_EVENT_BITS_MASK = 0x0FFFFFFF;

}
