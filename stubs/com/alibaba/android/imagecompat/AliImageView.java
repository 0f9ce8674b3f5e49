/* Stand-in for the image library's compat image view: a plain ImageView (images are set on it by
 * the app's own image loading). */
package com.alibaba.android.imagecompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AliImageView extends ImageView {

    public AliImageView(Context context) {
        super(context);
    }

    public AliImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
