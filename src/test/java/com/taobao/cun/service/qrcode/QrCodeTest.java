/*
 * Tests the QR scan screen and the pieces around it under Robolectric, with native graphics so
 * that bitmaps really render and compress. scan() renders the given text as a QR image into a
 * temporary PNG and puts its path in the assistant.scan.image property. It then opens
 * CunQRCodeActivity, reaches the screen's camera holder by reflection and pushes one preview
 * frame. Finally it waits for an activity to be started and returns that intent. The static
 * scanScreen carries the opened screen from scan() into the history test, and tearDown clears the
 * property. The remaining tests cover a picked picture with no media-store row, the Weex scan
 * component's text input, the history list, the storage count and the result screen's HTML text.
 */
package com.taobao.cun.service.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.QueryProvider;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.service.qrcode.activity.CunQRCodeActivity;
import com.taobao.cun.service.qrcode.activity.QRCodeActivity;
import com.taobao.cun.service.qrcode.activity.QRCodeResultActivity;
import com.taobao.cun.service.qrcode.activity.QrcodeHistoryActivity;
import com.taobao.cun.service.qrcode.internal.WorkQrcodeService;
import com.taobao.cun.service.qrcode.internal.QrCodeCameraHolder;
import com.taobao.cun.service.qrcode.view.CunNativeScanView;
import com.taobao.cun.service.qrcode.weex.CunWeexScanView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

/** A code the camera sees goes through the scan screen's handler to the route it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive each Robolectric sandbox, so the image path
        // is removed after every test.
        System.clearProperty("assistant.scan.image");
    }

    private static File qrImage(String text) throws Exception {
        // ZXing fits the code's modules, plus their margin, to the requested 240 by 240 matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Each matrix cell becomes one black or white pixel, so the bitmap is exactly the
                // encoded code.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = Files.createTempFile("scene", ".png").toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Static so the history test can use the screen that scan() opened after scan() returns.
     */
    private static Activity scanScreen;

    private static Intent scan(String seen) throws Exception {
        Application app = FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(),
                new QrCodeActivator());
        // Granted before the screen is built so it can use the camera without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("assistant.scan.image", qrImage(seen).getPath());
        scanScreen = Robolectric.buildActivity(CunQRCodeActivity.class).setup().get();
        // Runs the work that the screen posted while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is a private field of the screen's superclass, and getDeclaredField only sees
        // fields declared on that exact class.
        Field field = scanScreen.getClass().getSuperclass().getDeclaredField("qrCodeCameraHolder");
        field.setAccessible(true);
        QrCodeCameraHolder holder = (QrCodeCameraHolder) field.get(scanScreen);
        // the preview surface comes up, the camera opens and hands over a frame
        holder.surfaceCreated(holder.mSurfaceHolder);
        Camera camera = holder.getCameraManager().getCamera();
        ShadowCamera shadowCamera = shadowOf(camera);
        // 640*480*3/2 = 460800 bytes, the size of one 640x480 frame at 12 bits per pixel; its
        // contents are all zero.
        shadowCamera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Decoding and routing finish later, so this polls until a started activity appears.
        GatewayTesting.await(() -> shadowOf(scanScreen).peekNextStartedActivity() != null);
        // Consumes the intent, so later reads of started activities see only what comes after the
        // scan.
        return shadowOf(scanScreen).getNextStartedActivity();
    }

    @Test
    public void aScannedRouteOpensTheScreenItNames() throws Exception {
        Intent started = scan("cunpartner://qrcode/main");
        assertNotNull(started);
        assertEquals(QRCodeActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The device's media store, where the picked picture has no entry any more. */
    public static class EmptyMediaStore extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns a cursor with the requested columns and zero rows, so any lookup finds no
            // entry.
            return new MatrixCursor(projection);
        }
    }

    @Test
    public void aPickedPictureThatIsGoneAsksForAnotherOne() throws Exception {
        Application app = FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(),
                new QrCodeActivator());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(EmptyMediaStore.class, "media");
        Activity screen = Robolectric.buildActivity(CunQRCodeActivity.class).setup().get();
        // This button starts a picker for result, which is then answered with a picture URI that
        // has no row.
        screen.findViewById(R.id.qrcode_scan_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The toast text the screen is expected to show in that case.
        assertEquals("请重新选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScanComponentHidesItsTextInput() throws Exception {
        FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(), new QrCodeActivator());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The component wraps a Weex instance on a plain activity, with no parent and with ref "1"
        // and type "CunScanView".
        CunWeexScanView component = new CunWeexScanView(new WXSDKInstance(page), null,
                new BasicComponentData("1", "CunScanView", null));
        CunNativeScanView scanView = component.getHostView();
        // The value is passed as the string "true".
        component.hideTextInput("true");
        assertEquals(android.view.View.GONE, scanView.getMannualInputTv().getVisibility());
    }

    @Test
    public void aScannedCodeIsInTheHistoryAndTheStorageCountShowsOnTheScanScreen() throws Exception {
        // scanScreen stays open after scan() returns, so its history button can be clicked.
        scan("cunpartner://qrcode/main");
        scanScreen.findViewById(R.id.qrcode_scan_history).performClick();
        // scan() already consumed the route intent, so the next intent started is the history
        // screen.
        Intent history = shadowOf(scanScreen).getNextStartedActivity();
        assertEquals(QrcodeHistoryActivity.class.getName(), history.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(QrcodeHistoryActivity.class, history).setup().get().findViewById(R.id.list_view);
        // Only the one code scanned above is expected, stored as its raw text.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("cunpartner://qrcode/main", list.getAdapter().getItem(0));

        // the storage page (Weex module) reports how much of the stock is counted
        BundlePlatform.getService(WorkQrcodeService.class).onStorageInfoCallback("3", "10");
        assertEquals(View.VISIBLE, scanScreen.findViewById(R.id.qrcode_goods_category_num_layout).getVisibility());
        assertEquals("3", ((TextView) scanScreen.findViewById(R.id.qrcode_goods_category_current_num)).getText().toString());
        assertEquals(" / 10", ((TextView) scanScreen.findViewById(R.id.qrcode_goods_category_total_num)).getText().toString());
    }

    @Test
    public void theResultScreenShowsTheCodeAsLinkedText() {
        // returnCode holds HTML with a link, which the screen is expected to render as text.
        Intent intent = new Intent().putExtra("returnCode", "<a href=\"https://s.example/r\">r</a> seen");
        Activity result = Robolectric.buildActivity(QRCodeResultActivity.class, intent).setup().get();
        TextView text = result.findViewById(R.id.result);
        // The tags are stripped, leaving the anchor text followed by the trailing text, while one
        // URL span is kept for the link.
        assertEquals("r seen", text.getText().toString());
        assertEquals(1, text.getUrls().length);
    }
}
