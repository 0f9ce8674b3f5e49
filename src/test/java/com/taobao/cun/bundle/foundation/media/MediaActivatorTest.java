/*
 * Tests the media bundle's photo service, screens, bridge plugins and content provider. setUp
 * starts storage and network, registers a browser service built by reflection, starts
 * MediaActivator with the app name and unencrypted photos, runs lazyInit and grants storage and
 * camera permissions. The album test walks three screens by hand, passing each screen's result
 * back to the one that started it. Other tests fetch local photos, open the preview, upload
 * against a failing gateway, call bridge plugins and download a file into a viewer. writePhoto,
 * await and layOut are the helpers the tests share.
 */
package com.taobao.cun.bundle.foundation.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.browser.BrowserServiceImpl;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.QueryProvider;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultListener;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderActivity;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderDetailsActivity;
import com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoActivity;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaActivatorTest {

    /** The caller of selectPhoto: an activity that hands its results to the registered listeners, as the browser screen does. */
    public static class PickerActivity extends Activity implements OnActivityResultRegListener {
        /**
         * Holds the listeners selectPhoto registers; the album test expects exactly one.
         */
        final List<OnActivityResultListener> listeners = new ArrayList<>();

        @Override
        public void addOnActivityResultListener(OnActivityResultListener listener) {
            listeners.add(listener);
        }

        /**
         * Hands each result to every listener in the order they were added.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            for (OnActivityResultListener listener : listeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** The device's media store: one album ("相机") holding the photo at {@link #albumPhoto}. */
    public static class AlbumProvider extends QueryProvider {
        /**
         * Set before the album screens query the provider; both rows use it as the photo's path.
         */
        static String albumPhoto;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // a column "count(_id) as folderCount" is named by its alias, as SQLite does
            String[] columns = projection.clone();
            // Strips everything up to the last " as ", so "count(_id) as folderCount" becomes
            // "folderCount".
            for (int i = 0; i < columns.length; i++) {
                columns[i] = columns[i].replaceAll(".* as ", "");
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            // A five-value folder row for the album "相机", with 7 as the photo id and a count of
            // one.
            Object[] folder = {"b1", "相机", 7L, albumPhoto, 1};
            // A three-value photo row: id 7, the file path and a JPEG mime type.
            Object[] photo = {7L, albumPhoto, "image/jpeg"};
            // A five-column projection gets the folder row; any other length gets the photo row,
            // which fits only a three-column projection.
            cursor.addRow(projection.length == folder.length ? folder : photo);
            return cursor;
        }
    }

    private Application app;
    private PhotoMediaService photos;
    /**
     * Callback events in arrival order, shared by the select and upload tests.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = FoundationTestSupport.start(new StorageActivator(), new NetworkActivator());
        // The web part's service (its constructor is the web container's own), which lazyInit uses.
        Constructor<BrowserServiceImpl> browser = BrowserServiceImpl.class.getDeclaredConstructor();
        // setAccessible lets newInstance call the constructor even if it is not public.
        browser.setAccessible(true);
        BundlePlatform.registerGlobalService(BrowserService.class, browser.newInstance());
        Map<String, Object> params = new HashMap<>();
        params.put("app-eng-name", "CuntaoPartner");
        params.put("encrypt_photo_flag", "false");
        MediaActivator activator = new MediaActivator();
        activator.start(params);
        // lazyInit runs after start and after the browser service is registered, which it uses.
        activator.lazyInit();
        photos = BundlePlatform.getService(PhotoMediaService.class);
        // Storage and camera permissions are granted so selectPhoto and its screens go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Writes a 40×30 image filled with one colour as a JPEG at quality 90 into the cache directory
     * and returns the file.
     */
    private File writePhoto(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (the media tasks answer from worker threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times, 10 ms apart, about 5 seconds, idling the main looper so worker
        // results posted to it are delivered.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Measures and lays out the view at exactly 1080×1920 so a RecyclerView binds its visible
     * items; without this getChildAt(0) would return null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Records select outcomes: "none", "store", "complete:<ids>/<amount>/<failed>:<ids>" or
     * "fail:<code>".
     */
    private final SelectPhotoResultCallback selectCallback = new SelectPhotoResultCallback() {
        @Override
        public void onNoSelected() {
            events.add("none");
        }

        @Override
        public void onBeginStore() {
            events.add("store");
        }

        @Override
        public void onComplete(@NonNull List<String> photoIds, int amount, int failCount) {
            events.add("complete:" + photoIds.size() + "/" + amount + "/" + failCount + ":" + photoIds);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            events.add("fail:" + errCode);
        }
    };

    @Test
    public void pickingFromTheAlbumReturnsTheChosenPhotosAndNoneIsReported() throws Exception {
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
        // At most 3 photos may be chosen; a sheet appears offering the ways to pick.
        photos.selectPhoto(activity, 3, null, selectCallback);
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.media_popup_selectphoto_pickphoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Picking from the album starts the folder screen for a result and registers one result
        // listener.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiSelectPhotoFolderActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, activity.listeners.size());

        // the album screen lists the media store's folders, the folder screen its photos
        AlbumProvider.albumPhoto = writePhoto("chosen.jpg").getAbsolutePath();
        // Registered under the "media" authority so the album screens' queries reach
        // AlbumProvider.
        Robolectric.setupContentProvider(AlbumProvider.class, "media");
        // External storage is reported mounted for the album screens.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MultiSelectPhotoFolderActivity folders = Robolectric.buildActivity(MultiSelectPhotoFolderActivity.class, album).setup().visible().get();
        RecyclerView folderList = folders.findViewById(R.id.folder_list);
        layOut(folderList);
        // The first folder row shows the album's name from the provider's folder row.
        assertEquals("相机", ((TextView) folderList.getChildAt(0).findViewById(R.id.name)).getText().toString());
        folderList.getChildAt(0).performClick();
        // Clicking the folder starts the photo screen for a result.
        Intent folder = shadowOf(folders).getNextStartedActivityForResult().intent;
        MultiSelectPhotoFolderDetailsActivity photosScreen = Robolectric.buildActivity(MultiSelectPhotoFolderDetailsActivity.class, folder)
                .setup().visible().get();
        RecyclerView grid = photosScreen.findViewById(R.id.folderdetail_grid);
        layOut(grid);
        // Selects the first photo, then confirms with the toolbar button.
        grid.getChildAt(0).performClick();
        photosScreen.findViewById(R.id.toolbar_rightbtn).performClick();
        // each screen's result goes back to the one that started it
        shadowOf(folders).receiveResult(folder, shadowOf(photosScreen).getResultCode(), shadowOf(photosScreen).getResultIntent());
        // The folder screen finishes once it gets the photo screen's result.
        assertTrue(folders.isFinishing());
        shadowOf(activity).receiveResult(album, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        // Waits for both the store event and the completion, which arrive from worker threads.
        await(() -> events.size() >= 2);
        assertEquals("store", events.get(0));
        // One id of one asked with no failures; the stored id is printed starting with "file".
        assertTrue(events.get(1), events.get(1).startsWith("complete:1/1/0:[file"));

        events.clear();
        // A cancelled result reports no selection at once, without storing anything.
        shadowOf(activity).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("none"), events);
    }

    @Test
    public void getPhotoGivesTheAskedResultTypesOfALocalPhotoAndRejectsAnUnknownId() throws Exception {
        File photo = writePhoto("local.jpg");
        final List<GetPhotoResult> results = new ArrayList<>();
        CompleteResultCallback<GetPhotoResult> callback = result -> results.add(result);
        // A FILE-wrapped path asked for both the file path and the bitmap result types.
        photos.getPhoto(ExPhenixSchemeType.FILE.wrap(photo.getAbsolutePath()),
                GetPhotoResultType.combineResultType(GetPhotoResultType.FILEPATH, GetPhotoResultType.BITMAP), callback);
        await(() -> results.size() == 1);
        assertEquals(photo.getAbsolutePath(), results.get(0).getFilePath().result);
        assertNotNull(results.get(0).getBitmapResult().result);
        // Base64 was not asked for, so it stays null.
        assertNull(results.get(0).getBase64());

        photos.getPhoto("unknown://x", GetPhotoResultType.combineResultType(GetPhotoResultType.FILEPATH), callback);
        await(() -> results.size() == 2);
        // An unknown scheme fails its file-path result with error code 1000.
        assertEquals(1000, results.get(1).getFilePath().errCode);
    }

    @Test
    public void previewPhotoOpensThePreviewScreenOnThePhotos() throws Exception {
        File photo = writePhoto("preview.jpg");
        String id = ExPhenixSchemeType.FILE.wrap(photo.getAbsolutePath());
        photos.previewGroupPhotos(app, Collections.singletonList(id), 0);
        // The preview starts from the application context on the photo at index 0.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up the screen with that intent builds its view pager.
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
        assertNotNull(preview.findViewById(R.id.activity_previewphoto_viewpager));
    }

    @Test
    public void uploadReportsStartThenEachFailureThenTheResult() throws Exception {
        String id = ExPhenixSchemeType.FILE.wrap(writePhoto("upload.jpg").getAbsolutePath());
        // The helper holds the callback weakly, so the test keeps it.
        UploadPhotoResultCallback callback = new UploadPhotoResultCallback() {
            @Override
            public void onStartUpload(int totalCount) {
                events.add("start:" + totalCount);
            }

            @Override
            public void onProcessUpload(int successCount, int failCount, int remainCount) {
                events.add("progress:" + successCount + "/" + failCount + "/" + remainCount);
            }

            @Override
            public void onCompleteUpload(@NonNull List<UploadPhotoBean> success, @NonNull List<String> failure) {
                events.add("complete:" + success.size() + "/" + failure.size());
            }

            @Override
            public void onCancelUpload(@NonNull List<UploadPhotoBean> success, @NonNull List<String> failure,
                                       @NonNull List<String> notUploaded) {
                events.add("cancel");
            }

            @Override
            public void onFailure(@NonNull String photoId, int errCode, @NonNull String errMsg) {
                events.add("failure:" + photoId);
            }
        };
        // Uploads the single photo under the space "space"; the gateway has no answer, so the
        // upload fails.
        photos.uploadPhoto(Collections.singletonList(id), "space", callback);
        await(() -> events.size() >= 4);
        assertEquals("start:1", events.get(0));
        // The failed photo is reported by its id before progress.
        assertEquals("failure:" + id, events.get(1));
        // Progress reads 0 succeeded, 1 failed, 0 remaining.
        assertEquals("progress:0/1/0", events.get(2));
        // Completion lists 0 successes and 1 failure.
        assertEquals("complete:0/1", events.get(3));
        assertNotNull(callback);
    }

    @Test
    public void bridgePluginsAnswerAndTheProviderServesAFile() throws Exception {
        final List<String> answers = new ArrayList<>();
        WVCallBackContext context = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                answers.add("ok:" + result);
            }

            @Override
            public void error(String result) {
                answers.add("error:" + result);
            }
        };
        // previewFile through the FileService alias, without the file's name: answered as an error.
        assertTrue(WVPluginManager.call(app, null, "FileService", "previewFile", "{\"fileId\":\"f1\"}", context));
        // The photo, file and camera plugins are all registered.
        for (String plugin : new String[] {"CUNPhoto", "CUNFile", "CTCamera"}) {
            assertNotNull(plugin, WVPluginManager.createPlugin(plugin, app, null));
        }
        // The previewFile answer arrives asynchronously, after the plugins are created.
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("error:"));

        File photo = writePhoto("served.jpg");
        // The provider serves the local file named by the path query parameter.
        Uri uri = Uri.parse("content://com.alibaba.cun.assistant.media.MediaProvider/photo/h5sting/filepath?path="
                + photo.getAbsolutePath());
        Robolectric.setupContentProvider(com.taobao.cun.bundle.foundation.media.provider.MediaProvider.class,
                "com.alibaba.cun.assistant.media.MediaProvider");
        // The served descriptor's size equals the file's length, so the whole file is served.
        assertEquals(photo.length(), app.getContentResolver().openFileDescriptor(uri, "r").getStatSize());
    }

    @Test
    public void aFileServedWithoutItsLengthIsDownloadedAndOpenedInAViewer() throws Exception {
        // A local server on a free port (port 0) serves a small body as a PDF.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/report.pdf", exchange -> {
            // length 0: the body is sent chunked, with no Content-Length
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("%PDF-1.4 report".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            // External storage is reported mounted so the download can be saved.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            String link = "http://localhost:" + server.getAddress().getPort() + "/report.pdf";
            assertTrue(WVPluginManager.call(page, null, "CUNFile", "previewFile",
                    "{\"fileId\":\"" + link + "\",\"fileName\":\"report.pdf\"}", new WVCallBackContext(null)));
            // Peeking waits for the viewer intent without taking it off the list.
            await(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(page).getNextStartedActivity();
            // The viewer opens with ACTION_VIEW and the PDF type.
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            // The downloaded file is handed over by a content URI rather than a file path.
            assertEquals("content", viewer.getData().getScheme());
        } finally {
            server.stop(0);
        }
    }
}
