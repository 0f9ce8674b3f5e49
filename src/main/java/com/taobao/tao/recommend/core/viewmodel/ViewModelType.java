/*
 * Distinct int codes from 0 to 6, one returned by each view model's getViewModelType so callers
 * can tell the layouts apart.
 */
package com.taobao.tao.recommend.core.viewmodel;

public class ViewModelType {
    public static final int ITEMCONTAINER = 0;
    public static final int ITEMINFO = 1;
    public static final int PICTITLE = 2;
    public static final int SHOPACTIVITY = 3;
    public static final int TEXTTITLE = 4;
    public static final int VENUEINFO = 5;
    public static final int BRADNTITLE = 6;
}
