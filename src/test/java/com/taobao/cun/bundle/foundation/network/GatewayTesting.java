/*
 * Starts the platform as the app does, points AnswerFolder at a fresh temp directory, writes
 * per-api answer files into it, and polls conditions while idling the main looper. A test calls
 * start first, answer before each request, and await after asynchronous calls.
 */
package com.taobao.cun.bundle.foundation.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import mtopsdk.network.AnswerFolder;

/** Test support: the platform as the app starts it, a temp folder of gateway answers, waiting. */
public final class GatewayTesting {
    private GatewayTesting() {
    }

    /**
     * CunAppContext is set up before BundlePlatform. The returned folder is what callers hand back
     * to answer.
     */
    public static File start(Application app) throws IOException {
        CunAppContext.init(app, new CunAppConfiguration(), true);
        BundleOption option = new BundleOption();
        option.application = app;
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, option, null);
        File folder = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(folder);
        return folder;
    }

    public static void answer(File folder, String api, String json) throws IOException {
        // Writing the same api again replaces its file, so a test can swap one answer for the next
        // between requests.
        Files.write(new File(folder, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds (worker threads deliver to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked up to 1000 times with a 20 ms sleep each, about 20 seconds in
        // all. On timeout await returns quietly, leaving the caller's assertions to fail.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
