/* Stand-in for the image library's success event type (the library is in the tree only in part): the loaded image. */
package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

public interface AliImageSuccEvent {
    BitmapDrawable getDrawable();
}
