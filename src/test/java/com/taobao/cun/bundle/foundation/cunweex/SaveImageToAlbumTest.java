/*
 * Calls the cunImageUtil Weex module's saveImageToAlbum on a file path and checks the answer it
 * sends back through its callback. A real PNG must give a success result and a single .jpg in the
 * public DCIM directory. A file of plain text must still get an answer, the module's generic error
 * text.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.taobao.cun.bundle.foundation.cunweex.module.CunWeexImageUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** On the host's native graphics the page's image is decoded from its file and saved to the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageToAlbumTest {

    @Test
    public void aPagesImageFileIsDecodedAndSavedToTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs anything already queued on the main looper before the file is written.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(app.getCacheDir(), "page.png");
        // A 20 by 20 ARGB_8888 bitmap filled with one opaque colour is enough for a decodable PNG.
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer is read as soon as save returns, so the test relies on the callback having
        // run within that call.
        CunWeexImageUtil.Result[] answer = save(app, file);
        assertEquals("success", answer[0].result);
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list();
        // Exactly one file is expected in DCIM, and its name ends in .jpg although the source was
        // a PNG.
        assertTrue(saved != null && saved.length == 1 && saved[0].endsWith(".jpg"));
    }

    @Test
    public void aFileThatIsNoImageIsAnsweredWithAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "page.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text bytes that no image decoder accepts.
            out.write("no image".getBytes("UTF-8"));
        }
        CunWeexImageUtil.Result[] answer = save(app, file);
        // Fails with this message if the callback never ran, before the text is compared.
        assertNotNull("the page gets an answer", answer[0]);
        assertEquals("未知错误,请重试", answer[0].result);
    }

    /** Asks the page's image module to save the file, as a Weex page does; holds its answer. */
    private static CunWeexImageUtil.Result[] save(Application app, File file) throws Exception {
        // One-slot array so the anonymous callback can store the answer the caller reads.
        CunWeexImageUtil.Result[] answer = new CunWeexImageUtil.Result[1];
        new WXSDKInstance(app).callModule("cunImageUtil", "saveImageToAlbum", file.getPath(), new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer[0] = (CunWeexImageUtil.Result) data;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // A keep-alive answer is stored the same way, so either callback style fills the
                // slot.
                invoke(data);
            }
        });
        return answer;
    }
}
