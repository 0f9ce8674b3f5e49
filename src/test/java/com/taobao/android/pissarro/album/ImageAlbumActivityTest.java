/*
 * Drives ImageAlbumActivity under Robolectric against a fake media provider and checks the folder
 * list, the result of tapping a folder and the result of cancelling. Images answers every query
 * with three rows, and the list is expected to group them by folder into two albums with their
 * image counts. The tapped album comes back in the result intent under "ALBUM" and is copied
 * through a Parcel to check that its name, count and cover path survive serialization.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import com.taobao.cun.bundle.foundation.QueryProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The photo picker's album screen: the device's images by folder; a tap hands the album back, cancel gives code 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageAlbumActivityTest {

    /** The media store, holding three images in two folders, newest first. */
    public static class Images extends QueryProvider {
        /**
         * Ignores the uri, selection, args and order, so every query gets the same three rows. The
         * projection must have exactly three columns, because MatrixCursor rejects a row whose
         * length differs from its column count.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", "Camera", "/sdcard/a.jpg"});
            cursor.addRow(new Object[]{"2", "Screenshots", "/sdcard/b.png"});
            // The repeated folder id with a second path gives Camera two images, which the list
            // shows as "(2)", while Screenshots holds one.
            cursor.addRow(new Object[]{"1", "Camera", "/sdcard/c.jpg"});
            return cursor;
        }
    }

    @Test
    public void listsFoldersAndHandsBackTheTappedOne() {
        // The provider is registered under authority "media" before the activity is built, so the
        // query the activity makes on startup reaches it.
        Robolectric.setupContentProvider(Images.class, "media");
        ActivityController<ImageAlbumActivity> controller = Robolectric.buildActivity(ImageAlbumActivity.class).setup();
        ImageAlbumActivity activity = controller.get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        // Measuring and laying out at 480x800 makes the ListView create its rows; without this,
        // getChildAt would have no children to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.album_display_name)).getText().toString());
        assertEquals("(2)", ((TextView) list.getChildAt(0).findViewById(R.id.album_total)).getText().toString());

        // Position 1 is the Screenshots album, the folder with one image, so the expected count is
        // 1 and the cover is b.png.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MediaAlbums album = shadowOf(activity).getResultIntent().getParcelableExtra("ALBUM");
        // The album is written to a Parcel and then rewound with setDataPosition(0), so that
        // CREATOR reads it back from the start.
        Parcel parcel = Parcel.obtain();
        album.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaAlbums copy = MediaAlbums.CREATOR.createFromParcel(parcel);
        assertEquals("Screenshots", copy.getBucketDisplayName(activity));
        assertEquals(1, copy.getCount());
        assertEquals("/sdcard/b.png", copy.getCoverPath());
    }

    @Test
    public void cancelGivesCodeOne() {
        // Cancel must finish with code 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
        ImageAlbumActivity activity = Robolectric.buildActivity(ImageAlbumActivity.class).setup().get();
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
