// Stand-in for the DingTalk share SDK (see README, stand-ins): an image body, as a URL, a local
// path or the PNG bytes of a bitmap.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class DDImageMessage implements IMediaObject {
    public String mImageUrl;
    public String mImagePath;
    public byte[] mImageData;

    public DDImageMessage() {
    }

    public DDImageMessage(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            mImageData = out.toByteArray();
        }
    }
}
