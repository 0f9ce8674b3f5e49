/*
 * Robolectric test with native graphics and the Start.HostCamera shadow. It encodes a route into a
 * 240 by 240 QR code, writes it as a PNG in the cache directory and passes its path through
 * assistant.scan.image. It then routes the scan URL and builds the started CunQRCodeActivity.
 * Start.showFrame hands the screen a frame, and QRCodeActivity must start next. The next helper
 * polls for these activity starts.
 */
package com.alibaba.cun.assistant.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.service.qrcode.activity.CunQRCodeActivity;
import com.taobao.cun.service.qrcode.activity.QRCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start's camera part lets a routed scan screen decode the run's image and go on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.HostCamera.class)
public class ScanHostTest {

    @After
    public void tearDown() {
        // Clears the image path so a later test in the same JVM does not get this image.
        System.clearProperty("assistant.scan.image");
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each turn (about 5 s),
     * until a start is queued. It then takes that start off the queue, and the result is null if
     * none came.
     */
    private static Intent next(Application app) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aRoutedScanScreenDecodesTheHostsFrameAndOpensTheScannedRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front so the scan screen has it without a request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BitMatrix code = new QRCodeWriter().encode("cunpartner://qrcode/main", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Each set module becomes a black pixel and each unset one white. The matrix and
                // bitmap are both 240 by 240, so they map one to one.
                image.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(app.getCacheDir(), "scene.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("assistant.scan.image", file.getPath());

        BundlePlatform.route(app, "cunpartner://service/scancode", null);
        Intent scan = next(app);
        assertEquals(CunQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CunQRCodeActivity.class, scan).setup().get();
        // Lets the scan screen run its setup work queued on the main thread before a frame is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        Start.showFrame(screen);
        // Decoding the frame's route must lead to a QRCodeActivity start.
        assertEquals(QRCodeActivity.class.getName(), next(app).getComponent().getClassName());
    }
}
