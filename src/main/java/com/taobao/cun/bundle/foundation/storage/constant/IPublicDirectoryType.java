package com.taobao.cun.bundle.foundation.storage.constant;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        IPublicDirectoryType.EXTER_DCIM,
        IPublicDirectoryType.EXTER_PICTURES,
        IPublicDirectoryType.EXTER_DOWNLOADS,
        IPublicDirectoryType.EXTER_MUSIC,
        IPublicDirectoryType.EXTER_DOCUMENTS,
        IPublicDirectoryType.EXTER_MOVIES,
        IPublicDirectoryType.EXTER_RINGTONES,
        IPublicDirectoryType.EXTER_CAMERA,
        IPublicDirectoryType.EXTER_NOTIFICATIONS,
        IPublicDirectoryType.EXTER_ALARMS,
        IPublicDirectoryType.EXTER_PODCASTS
})
@Retention(RetentionPolicy.CLASS)
public @interface IPublicDirectoryType {
    /**
     * Standard directory in which to place pictures that are available to
     * the user.  Note that this is primarily a convenience for the user
     * to be able to disable inclusion of these pictures in the media
     * gallery scanner.  Applications that don't care about that user
     * option can still use this directory as a convenience for its
     * nice standard location for pictures.
     */
    String EXTER_DCIM = "DCIM";

    /**
     * Standard directory in which to place pictures that are available to
     * the user.  Note that this is primarily a convenience for the user
     * to be able to disable inclusion of these pictures in the media
     * gallery scanner.  Applications that don't care about that user
     * option can still use this directory as a convenience for its
     * nice standard location for pictures.
     */
    String EXTER_PICTURES = "Pictures";

    /**
     * Standard directory in which to place downloads that are available to
     * the user.  Note that this is primarily a convenience for the user
     * to be able to disable inclusion of downloaded files in the media
     * gallery scanner.  Applications that don't care about that user
     * option can still use this directory as a convenience for the user.
     */
    String EXTER_DOWNLOADS = "Download";

    /**
     * Standard directory in which to place music tracks that the user
     * has interest in.  The media scanner will recognize all files
     * stored in this location as music, no matter what directory they
     * are in, to help better filter media.  (Note this applies to
     * all storage devices, not just external/removable, unlike other file
     * categories.)
     */
    String EXTER_MUSIC = "Music";

    /**
     * Standard directory in which to place documents that have been created by
     * the user.
     */
    String EXTER_DOCUMENTS = "Documents";

    /**
     * Standard directory in which to place movies that are available to
     * the user.  Note that this is primarily a convenience for the user
     * to be able to disable inclusion of these movies in the media
     * gallery scanner.  Applications that don't care about that user
     * option can still use this directory as a convenience for its
     * nice standard location for movies.
     */
    String EXTER_MOVIES = "Movies";

    /**
     * Standard directory in which to place ringtones that the user can
     * select.  Will be recognized as containing ringtone sounds.
     * (Note this applies to
     * all storage devices, not just external/removable, unlike other file
     * categories.)
     */
    String EXTER_RINGTONES = "Ringtones";

    /**
     * Standard directory in which to place files generated or altered for use
     * with the `Camera` APIs
     */
    String EXTER_CAMERA = "Camera";

    /**
     * Standard directory in which to place any audio files that should be
     * in the list of notifications that the user can select.
     * Will be recognized as containing notification sounds.
     * (Note this applies to
     * all storage devices, not just external/removable, unlike other file
     * categories.)
     */
    String EXTER_NOTIFICATIONS = "Notifications";

    /**
     * Standard directory in which to place any audio files that should be
     * in the regular list of alarms that the user can select (not as
     * a notification or ringtone.)
     * Will be recognized as containing alert sounds.
     * (Note this applies to
     * all storage devices, not just external/removable, unlike other file
     * categories.)
     */
    String EXTER_ALARMS = "Alarms";

    /**
     * Standard directory for podcasts.
     */
    String EXTER_PODCASTS = "Podcasts";
}
