package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.H5App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, cun/takeCropPhoto, as the CUNTakeCropPhotoHandler bridge plugin opens it: the crop
 * camera gets the page's crop rates and its outcome goes back to the page; and the
 * CUNSelectVideoHandler plugin opens the album or the recorder for a video.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoCameraActivityTest {

    /** The page's side of a bridge call. */
    static class Page extends WVCallBackContext {
        String error;

        Page() {
            super(null);
        }

        @Override
        public void error(String result) {
            error = result;
        }
    }

    @Test
    public void thePluginOpensTheCropCameraWhoseOutcomeReachesThePage() throws Exception {
        Application app = H5App.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("CUNTakeCropPhotoHandler", web, null);
        Page page = new Page();
        plugin.execute("takePhoto", "{\"widthRate\":\"3\",\"heightRate\":\"4\",\"photoShape\":\"square\"}", page);
        H5App.idle();
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("3", intent.getStringExtra("widthRate"));
        assertEquals("true", intent.getStringExtra("isSquare"));

        CropPhotoCameraActivity camera = Robolectric.buildActivity(CropPhotoCameraActivity.class, intent).setup().get();
        camera.findViewById(R.id.iv_camera_result_ok).performClick();
        assertTrue(camera.isFinishing());
        plugin.onActivityResult(1, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("裁剪失败，请重试", JSONObject.parseObject(page.error).getString("errorMessage"));

        plugin.execute("takePhoto", "{}", page);
        H5App.idle();
        CropPhotoCameraActivity again = Robolectric.buildActivity(CropPhotoCameraActivity.class,
                shadowOf(web).getNextStartedActivityForResult().intent).setup().get();
        again.findViewById(R.id.iv_camera_close).performClick();
        plugin.onActivityResult(1, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("已取消", JSONObject.parseObject(page.error).getString("errorMessage"));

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
        android.net.Uri recorder = shadowOf(web).getNextStartedActivity().getData();
        assertEquals("camera", recorder.getHost());
        assertEquals("15", recorder.getQueryParameter("recordDuration"));
        video.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("intent_extra_video_path", "/nowhere/v.mp4"));
        assertEquals("未找到已录制的视频地址", JSONObject.parseObject(recording.error).getString("errorMessage"));
    }
}
