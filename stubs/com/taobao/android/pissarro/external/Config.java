/*
 * Stand-in for the photo picker library's settings (see Pissarro): the crop's aspect ratio. No
 * caller sets one, so the crop is free.
 */
package com.taobao.android.pissarro.external;

public class Config {
    private AspectRatio mAspectRatio;

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }
}
