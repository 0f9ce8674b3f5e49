package com.taobao.cun.bundle.foundation.media.enumeration;

import android.support.annotation.NonNull;

/**
 * Thumbnail kinds of the system media store, as the media photo id names them ("kind" key).
 */
public enum SystemMediaImageKind {
    MICRO("mirco");

    private final String kind;

    SystemMediaImageKind(String kind) {
        this.kind = kind;
    }

    /**
     * media://&lt;id&gt;?kind=&lt;kind&gt;
     */
    public String wrapToPhotoId(long id) {
        return ExPhenixSchemeType.MEDIA.wrap(id + "?kind=" + kind);
    }

    /**
     * media://&lt;id&gt;?kind=&lt;kind&gt;&amp;path=&lt;path&gt;
     */
    public String wrapToPhotoId(long id, @NonNull String path) {
        return wrapToPhotoId(id) + "&path=" + path;
    }
}
