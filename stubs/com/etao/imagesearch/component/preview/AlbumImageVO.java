/*
 * Stand-in for the image-search SDK's album picture: its URI, file and orientation.
 */
package com.etao.imagesearch.component.preview;

import android.net.Uri;

public class AlbumImageVO {
    public Uri imgUri;
    public String imgFilePath;
    private int orientation;

    public int getOrientation() {
        return orientation;
    }
}
