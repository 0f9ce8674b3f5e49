/*
 * Inclusive start and stop bounds for picker columns: years 1901 to 2100, months 1 to 12, days 1
 * to 31, quarters 1 to 4.
 */
package com.taobao.cun.ui.picker;

public final class Constants {

    public static final int YEAR_START = 1901;
    public static final int YEAR_STOP = 2100;

    public static final int MONTH_START = 1;
    public static final int MONTH_STOP = 12;

    public static final int DAY_START = 1;
    public static final int DAY_END = 31;

    public static final int QUARTER_START = 1;
    public static final int QUARTER_STOP = 4;

}
