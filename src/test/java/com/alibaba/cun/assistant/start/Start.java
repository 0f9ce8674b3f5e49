package com.alibaba.cun.assistant.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.security.guard.ui.GestureLockViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.PrinterDevice;

/**
 * The start command (not a test; surefire does not pick it up): runs the app under Robolectric.
 * It creates the manifest's application, opens the launcher activity, follows every activity that
 * gets started, routes the given URL with BundlePlatform.route and follows again, then prints the
 * activities opened and the texts of the last screen, and writes a PNG of it.
 *
 * <pre>
 * --route=URL     the URL to route after the start (optional)
 * --open=URL      start with this link opened (a VIEW intent) instead of the launcher
 * --user=NAME     the user the sign-in stand-in signs in (system property assistant.user)
 * --gateway=DIR   the folder of gateway answers, one &lt;api&gt;.json each (assistant.gateway)
 * --png=FILE      where the picture of the last screen goes (default start.png)
 * --refuse        answer the app's dialogs with their cancelling button (default: confirm)
 * --pin=CELLS     the lock screen pattern to draw when one shows, cells 1-9 (e.g. 1235)
 * --printer       the built-in printer is present (what it printed is listed at the end)
 * </pre>
 * Permissions the app asks the system for are granted. With an image to scan (system property
 * assistant.scan.image), the camera preview of the last screen comes up and hands over a frame.
 */
public class Start {
    private static final int MAX_STEPS = 30;
    private static final int WAIT_SECONDS = 5;

    public static void main(String[] args) {
        System.setProperty("assistant.start.png", "start.png");
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String key = eq < 0 ? arg : arg.substring(0, eq);
            String value = eq < 0 ? "" : arg.substring(eq + 1);
            switch (key) {
                case "--route":
                    System.setProperty("assistant.start.route", value);
                    break;
                case "--open":
                    System.setProperty("assistant.start.open", value);
                    break;
                case "--user":
                    System.setProperty("assistant.user", value);
                    break;
                case "--gateway":
                    System.setProperty("assistant.gateway", value);
                    break;
                case "--png":
                    System.setProperty("assistant.start.png", value);
                    break;
                case "--pin":
                    System.setProperty("assistant.start.pin", value);
                    break;
                case "--refuse":
                    System.setProperty("assistant.start.refuse", "true");
                    break;
                case "--printer":
                    System.setProperty("assistant.start.printer", "true");
                    break;
                default:
                    System.err.println("unknown setting " + arg);
                    System.exit(2);
            }
        }
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's part for the built-in printer: its service answers with the device stand-in. Call before the app starts. */
    public static PrinterDevice bindPrinter() throws Exception {
        PrinterDevice printer = new PrinterDevice();
        Method bind = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                Intent.class, ComponentName.class, IBinder.class);
        bind.setAccessible(true);
        bind.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
                new ComponentName("woyou.aidlservice.jiuiv5", "PrinterService"), printer);
        return printer;
    }

    /** The host's part for the camera: the screen's preview surfaces are created, and the camera hands over a frame. */
    public static void showFrame(Activity screen) {
        for (SurfaceView view : views(screen.getWindow().getDecorView(), SurfaceView.class, new ArrayList<>())) {
            SurfaceHolder holder = view.getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (HostCamera.opened != null) {
            Camera.Size size = HostCamera.opened.getParameters().getPreviewSize();
            shadowOf(HostCamera.opened).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        }
    }

    private static <T> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Robolectric's camera, keeping the one the app opened so that the host can hand it frames. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        static Camera opened;

        @Implementation
        protected static Camera open() {
            opened = ShadowCamera.open();
            return opened;
        }
    }

    /**
     * The host's image decoder is set up on the main thread before the app runs, as a device's
     * runtime is: its first use from several of the app's threads at once aborts the JVM.
     */
    static void setUpDecoder() throws Exception {
        File file = File.createTempFile("host", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(file.getPath());
        file.delete();
    }

    /** The run itself, inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(shadows = HostCamera.class)
    public static class Run {
        private final List<Activity> opened = new ArrayList<>();
        private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
        private Object answered;
        private int pinsDrawn;

        @Test
        public void start() throws Exception {
            setUpDecoder();
            PrinterDevice printer = Boolean.getBoolean("assistant.start.printer") ? bindPrinter() : null;
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            settle();
            String link = System.getProperty("assistant.start.open");
            open(link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
            follow(app);

            String route = System.getProperty("assistant.start.route");
            if (route != null && !route.isEmpty()) {
                System.out.println("route: " + route);
                Activity top = top();
                BundlePlatform.route(top != null ? top : app, route, null);
                settle();
                follow(app);
            }
            if (!System.getProperty("assistant.scan.image", "").isEmpty() && top() != null) {
                answer();
                showFrame(top());
                settle();
                follow(app);
            }

            answer();
            for (String entry : printer == null ? new ArrayList<String>() : printer.getPrinted()) {
                System.out.println("printed: " + entry);
            }
            Activity last = top();
            if (last == null) {
                System.out.println("no screen is showing");
                return;
            }
            System.out.println("last screen: " + last.getClass().getName());
            View decor = last.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            for (String text : texts) {
                System.out.println("text: " + text);
            }
            writePng(decor, System.getProperty("assistant.start.png"));
        }

        /** Opens each activity that was started, until none is left. */
        private void follow(Application app) {
            int waited = 0;
            for (int step = 0; step < MAX_STEPS; step++) {
                answer();
                destroyFinished();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null && waited++ < WAIT_SECONDS) {
                    // background work (the gateway, the sign-in) may still start a screen
                    settle();
                    step--;
                    continue;
                }
                if (next == null) {
                    return;
                }
                waited = 0;
                open(next);
            }
            System.out.println("stopped after " + MAX_STEPS + " screens");
        }

        private void open(Intent intent) {
            if (intent == null) {
                return;
            }
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                name = info == null ? null : info.activityInfo.name;
            }
            if (name == null) {
                System.out.println("not opened (no activity for it): " + intent);
                return;
            }
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                controllers.add(controller);
                Activity activity = controller.get();
                opened.add(activity);
                System.out.println("opened: " + name);
            } catch (Throwable e) {
                System.out.println("failed to open " + name + ": " + e);
                e.printStackTrace();
            }
            settle();
        }

        /** Destroys each screen that has finished, as the system does (the router hands a route's result on then). */
        private void destroyFinished() {
            for (ActivityController<? extends Activity> controller : controllers) {
                Activity activity = controller.get();
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                    settle();
                }
            }
        }

        /**
         * Grants the permissions the top activity asked for, and presses the confirming (or, with
         * --refuse, the cancelling) button of each dialog that shows, until none is left.
         */
        private void answer() {
            boolean refuse = Boolean.getBoolean("assistant.start.refuse");
            for (int round = 0; round < MAX_STEPS; round++) {
                Activity top = top();
                ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    System.out.println("permissions granted: " + String.join(", ", request.requestedPermissions));
                    settle();
                    continue;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
                    if (drawPin(top)) {
                        continue;
                    }
                    return;
                }
                int which = refuse ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
                View button = null;
                if (dialog instanceof android.app.AlertDialog) {
                    button = ((android.app.AlertDialog) dialog).getButton(which);
                } else if (dialog instanceof android.support.v7.app.AlertDialog) {
                    button = ((android.support.v7.app.AlertDialog) dialog).getButton(which);
                }
                if (button == null || button.getVisibility() != View.VISIBLE) {
                    button = null;
                    for (String word : refuse ? new String[] {"cancel", "negative", "left"}
                            : new String[] {"confirm", "positive", "right", "next"}) {
                        button = button != null ? button : findButton(dialog.getWindow().getDecorView(), word);
                    }
                }
                if (button == null) {
                    System.out.println("a dialog shows with no button to press");
                    return;
                }
                String label = button instanceof TextView ? ((TextView) button).getText().toString() : "";
                System.out.println("dialog: pressed " + label);
                button.performClick();
                settle();
            }
        }

        /** Draws the --pin pattern on the lock screen's gesture grid, if one shows (at most 4 times). */
        private boolean drawPin(Activity top) {
            String pin = System.getProperty("assistant.start.pin", "");
            View grid = top == null ? null : findGrid(top.getWindow().getDecorView());
            if (pin.isEmpty() || grid == null || pinsDrawn >= 4) {
                return false;
            }
            pinsDrawn++;
            long time = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i < pin.length(); i++) {
                int cell = pin.charAt(i) - '1';
                float x = grid.getWidth() * (cell % 3 * 2 + 1) / 6f;
                float y = grid.getHeight() * (cell / 3 * 2 + 1) / 6f;
                int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
                if (i == pin.length() - 1) {
                    grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
            System.out.println("lock screen: drew " + pin);
            settle();
            return true;
        }

        private static View findGrid(View view) {
            if (view instanceof GestureLockViewGroup && view.isShown() && view.getWidth() > 0) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findGrid(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** A clickable, shown view whose id name holds the word. */
        private static View findButton(View view, String word) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view.isClickable() && view.getId() != View.NO_ID) {
                try {
                    if (view.getResources().getResourceEntryName(view.getId()).toLowerCase().contains(word)) {
                        return view;
                    }
                } catch (android.content.res.Resources.NotFoundException e) {
                    // an id made at run time: no name
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findButton(group.getChildAt(i), word);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private Activity top() {
            for (int i = opened.size() - 1; i >= 0; i--) {
                Activity activity = opened.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
            return null;
        }

        /** Lets the main looper and the app's background work run for a while. */
        private static void settle() {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static void collectTexts(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static void writePng(View decor, String path) throws Exception {
            DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + path);
        }
    }
}
