/*
 * Maps the upload result of one photo to and from a stored int id: 0 for none, 1 for success and 2
 * for fail.
 */
package com.taobao.cun.bundle.foundation.media.enumeration;

/**
 * Result state of uploading one photo.
 */
public enum UploadPhotoResultState {
    NONE(0),
    SUCCESS(1),
    FAIL(2);

    private final int id;

    UploadPhotoResultState(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    /**
     * Searches values() for a matching id, and any id that matches no state, such as 5 or -1,
     * gives NONE rather than null.
     */
    public static UploadPhotoResultState ofUploadPhotoState(int id) {
        for (UploadPhotoResultState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return NONE;
    }
}
