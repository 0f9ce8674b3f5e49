/* Stand-in for the mini-app video library's range-bar thumb (the library is in the tree only in part): a view whose x is its place on the bar. */
package com.taobao.android.minivideo.video;

import android.content.Context;
import android.view.View;

public class Thumb extends View {
    public Thumb(Context context) {
        super(context);
    }
}
