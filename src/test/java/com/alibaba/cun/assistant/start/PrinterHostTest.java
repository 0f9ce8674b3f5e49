/*
 * A single test uses lazy application loading so that Start.bindPrinter runs before
 * RuntimeEnvironment.getApplication creates the app. After the main looper is idled, the callback
 * data from the pos/isPrinterAvailable route must be true.
 */
package com.alibaba.cun.assistant.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.cun.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** With the start's printer bound before the app starts, the app answers that a printer is there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PrinterHostTest {

    @Test
    public void theAppStartedAfterTheHostBoundItsPrinterAnswersThatAPrinterIsAvailable() throws Exception {
        Start.bindPrinter();
        Application app = RuntimeEnvironment.getApplication();
        // Runs the main-thread work queued during startup before the route is asked.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambda store the callback's data for the assertion.
        Object[] available = new Object[1];
        BundlePlatform.route(app, "pos/isPrinterAvailable", (code, data) -> available[0] = data);
        // Comparing with true boxes it to Boolean.TRUE, so the data must be that Boolean, not the
        // string "true".
        assertEquals(true, available[0]);
    }
}
