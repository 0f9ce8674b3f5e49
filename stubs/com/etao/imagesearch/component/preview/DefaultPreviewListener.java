/*
 * Stand-in for the image-search SDK's preview listener: a shown or clicked album picture.
 */
package com.etao.imagesearch.component.preview;

public class DefaultPreviewListener {

    public void onShow(AlbumImageVO albumImageVO) {
    }

    public void onClick(AlbumImageVO albumImageVO) {
    }
}
