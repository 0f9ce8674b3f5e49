/*
 * Drives the CUNTakeCropPhotoHandler and CUNSelectVideoHandler bridge plugins from a plain
 * activity acting as the web page. Each camera or recorder the plugin starts is captured from the
 * shadow and built, and the plugin's onActivityResult is called by hand with that activity's
 * outcome. Page records the success or error that reaches the page. Uploads go to a
 * TemporaryFolder named by the assistant.uploads system property, which tearDown clears after each
 * test. GreyJpegYuvImage lets camera frames be encoded under native graphics, so the photo test
 * gets real pixels.
 */
package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.SurfaceHolder;
import android.view.View;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.jsbridge.CunSelectVideoPlugin;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.H5App;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.OutputStream;

/**
 * cun/takeCropPhoto, as the CUNTakeCropPhotoHandler bridge plugin opens it: the crop
 * camera gets the page's crop rates and its outcome goes back to the page; and the
 * CUNSelectVideoHandler plugin opens the album or the recorder for a video.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoCameraActivityTest {

    /** The page's side of a bridge call. */
    static class Page extends WVCallBackContext {
        /**
         * Holds the last error sent to the page. Reusing one Page across calls overwrites it.
         */
        String error;
        String success;

        Page() {
            super(null);
        }

        @Override
        public void error(String result) {
            error = result;
        }

        @Override
        public void success(String result) {
            success = result;
        }
    }

    /** The host has no JPEG encoder for camera frames: this one keeps a frame's luma as grey. */
    @Implements(YuvImage.class)
    public static class GreyJpegYuvImage {
        /**
         * The YuvImage being shadowed, read for its data and width.
         */
        @RealObject
        YuvImage frame;

        /**
         * Reads only the Y plane, which fills the first width × height bytes. Example: width 640
         * with rect left 10, top 2 maps pixel (0,0) to byte 2 × 640 + 10 = 1290. Each luma byte is
         * masked to 0–255 and becomes an equal-RGB grey pixel. Chroma is ignored.
         */
        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            int[] pixels = new int[rect.width() * rect.height()];
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int luma = frame.getYuvData()[(rect.top + y) * frame.getWidth() + rect.left + x] & 0xff;
                    pixels[y * rect.width() + x] = Color.rgb(luma, luma, luma);
                }
            }
            // The real bitmap encoder writes the JPEG. This needs GraphicsMode NATIVE, which the
            // photo test sets.
            Bitmap grey = Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            return grey.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /**
     * A new folder is created for each test and deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so one test's upload directory is not seen by the next.
        System.clearProperty("assistant.uploads");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = GreyJpegYuvImage.class)
    public void aTakenPhotoIsCroppedSavedAndUploadedForThePage() throws Exception {
        File server = folder.newFolder("files");
        // Set before the app starts so uploads land in the temporary folder.
        System.setProperty("assistant.uploads", server.getPath());
        Application app = H5App.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("CUNTakeCropPhotoHandler", web, null);
        Page page = new Page();
        // A 1:1 crop with photoMaxPx 200. The saved image's longer side is later expected to be
        // exactly 200.
        plugin.execute("takePhoto", "{\"widthRate\":\"1\",\"heightRate\":\"1\",\"photoMaxPx\":\"200\"}", page);
        H5App.idle();
        // The plugin started the camera for a result; that intent carries the crop extras into the
        // activity built here.
        CropPhotoCameraActivity camera = Robolectric.buildActivity(CropPhotoCameraActivity.class,
                shadowOf(web).getNextStartedActivityForResult().intent).setup().get();

        // the system hands the preview its surface, then the camera a frame once take is pressed
        CunCameraPreview preview = camera.findViewById(R.id.cun_camera_preview);
        // No real surface exists under Robolectric, so each registered holder callback is told the
        // surface was created.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        View result = camera.findViewById(R.id.ll_camera_result);
        // Two passes: the second retakes after cancel, checking that the preview returns and the
        // result view hides.
        for (int shot = 0; shot < 2; shot++) {
            if (shot > 0) {
                // retake: the preview comes back for another frame
                camera.findViewById(R.id.iv_camera_result_cancel).performClick();
                assertEquals(View.VISIBLE, preview.getVisibility());
                assertEquals(View.GONE, result.getVisibility());
            }
            camera.findViewById(R.id.iv_camera_take).performClick();
            // Sized from the camera's preview size as an NV21 frame of width × height × 3/2 bytes;
            // for example, 640 × 480 gives 460800 bytes. All zeros make a black frame.
            Camera.Size size = CameraUtils.getCamera().getParameters().getPreviewSize();
            shadowOf(CameraUtils.getCamera()).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            // Handling the frame spans several posted steps, so idling repeats up to 100 times
            // until the result view appears.
            for (int i = 0; i < 100 && result.getVisibility() != View.VISIBLE; i++) {
                H5App.idle();
            }
            assertEquals(View.VISIBLE, result.getVisibility());
            assertEquals(View.GONE, preview.getVisibility());
        }

        // Confirming crops and saves the photo, then finishes with a result intent; up to 50 idles
        // wait for the finish.
        camera.findViewById(R.id.iv_camera_result_ok).performClick();
        for (int i = 0; i < 50 && !camera.isFinishing(); i++) {
            H5App.idle();
        }
        Intent data = shadowOf(camera).getResultIntent();
        byte[] png = java.nio.file.Files.readAllBytes(new File(data.getStringExtra(CropPhotoCameraActivity.IMAGE_PATH)).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The dimensions serve as the failure message; only the longer side is bound to 200.
        assertEquals(saved.getWidth() + "x" + saved.getHeight(), 200, Math.max(saved.getWidth(), saved.getHeight()));
        // Request code 1 and the camera's own result are passed to the plugin as the system would.
        plugin.onActivityResult(1, shadowOf(camera).getResultCode(), data);
        for (int i = 0; i < 50 && page.success == null; i++) {
            H5App.idle();
        }
        // The url is a file URI that must point to an existing file after the upload.
        String url = JSONObject.parseObject(page.success).getString("url");
        assertTrue(url, new File(java.net.URI.create(url)).isFile());
    }

    @Test
    public void aRecordedVideoIsUploadedForThePage() throws Exception {
        File server = folder.newFolder("files");
        System.setProperty("assistant.uploads", server.getPath());
        Application app = H5App.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin video = WVPluginManager.createPlugin("CUNSelectVideoHandler", web, null);
        Page page = new Page();
        // Asks for a recorded video of at most 15 seconds.
        video.execute("selectVideo", "{\"type\":\"shoot\",\"videoMaximumDuration\":\"15\"}", page);
        H5App.idle();
        // 4096 zero bytes, with a 9000 ms duration and 90° rotation registered for that path in
        // the shadow retriever.
        File recorded = folder.newFile("v.mp4");
        java.nio.file.Files.write(recorded.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");

        // the compressor has no encoder, so the recording itself is uploaded
        video.onActivityResult(CunSelectVideoPlugin.MAKE_VIDEO_ACTION, Activity.RESULT_OK, new Intent().putExtra("intent_extra_video_path", recorded.getPath()));
        for (int i = 0; i < 50 && page.success == null; i++) {
            H5App.idle();
        }
        JSONObject answer = JSONObject.parseObject(page.success);
        // The page is given back the recording's own path as localPath.
        assertEquals(recorded.getPath(), answer.getString("localPath"));
        assertTrue(new File(java.net.URI.create(answer.getString("url"))).isFile());
    }

    @Test
    public void thePluginOpensTheCropCameraWhoseOutcomeReachesThePage() throws Exception {
        Application app = H5App.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("CUNTakeCropPhotoHandler", web, null);
        Page page = new Page();
        // A 3:4 crop with photoShape square reaches the camera as string extras: widthRate "3" and
        // isSquare "true".
        plugin.execute("takePhoto", "{\"widthRate\":\"3\",\"heightRate\":\"4\",\"photoShape\":\"square\"}", page);
        H5App.idle();
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("3", intent.getStringExtra("widthRate"));
        assertEquals("true", intent.getStringExtra("isSquare"));

        CropPhotoCameraActivity camera = Robolectric.buildActivity(CropPhotoCameraActivity.class, intent).setup().get();
        // Confirming with no photo taken still finishes the activity, and the plugin reports a
        // crop failure for that result.
        camera.findViewById(R.id.iv_camera_result_ok).performClick();
        assertTrue(camera.isFinishing());
        plugin.onActivityResult(1, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("裁剪失败，请重试", JSONObject.parseObject(page.error).getString("errorMessage"));

        // Empty params still open the camera. The same Page is reused, so its error is overwritten
        // by the next outcome.
        plugin.execute("takePhoto", "{}", page);
        H5App.idle();
        CropPhotoCameraActivity again = Robolectric.buildActivity(CropPhotoCameraActivity.class,
                shadowOf(web).getNextStartedActivityForResult().intent).setup().get();
        // Closing the camera without a photo gives the cancelled error.
        again.findViewById(R.id.iv_camera_close).performClick();
        plugin.onActivityResult(1, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("已取消", JSONObject.parseObject(page.error).getString("errorMessage"));

        // No idle is needed: the album picker, ACTION_PICK on external video content, is started
        // within execute.
        WVPluginManager.createPlugin("CUNSelectVideoHandler", web, null).execute("selectVideo", "{\"type\":\"album\"}", page);
        Intent album = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, album.getData());

        // recording: the in-app recorder is asked for a result; a recording that is not there is reported
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        WVApiPlugin video = WVPluginManager.createPlugin("CUNSelectVideoHandler", web, null);
        Page recording = new Page();
        video.execute("selectVideo", "{\"type\":\"shoot\",\"videoMaximumDuration\":\"15\"}", recording);
        H5App.idle();
        // The recorder is started as a plain activity by URI, not for a result; its host is camera
        // and recordDuration carries videoMaximumDuration.
        android.net.Uri recorder = shadowOf(web).getNextStartedActivity().getData();
        assertEquals("camera", recorder.getHost());
        assertEquals("15", recorder.getQueryParameter("recordDuration"));
        // A path with no file behind it is reported at once, with no idle, as a missing recording.
        video.onActivityResult(CunSelectVideoPlugin.MAKE_VIDEO_ACTION, Activity.RESULT_OK, new Intent().putExtra("intent_extra_video_path", "/nowhere/v.mp4"));
        assertEquals("未找到已录制的视频地址", JSONObject.parseObject(recording.error).getString("errorMessage"));
    }
}
