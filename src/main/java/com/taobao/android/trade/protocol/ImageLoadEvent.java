/*
 * Plain holder of a url, a BitmapDrawable and a success flag, all public and unset until assigned.
 */
package com.taobao.android.trade.protocol;

import android.graphics.drawable.BitmapDrawable;

public class ImageLoadEvent {

    public String url;
    public BitmapDrawable drawable;
    public boolean success;

}
