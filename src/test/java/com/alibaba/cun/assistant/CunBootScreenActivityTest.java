/*
 * Checks the boot screen. With an image, a skip button counts down from 4 s and the screen
 * finishes by itself. A click on the button finishes it at once. Without an "image" extra it
 * finishes during setup.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.cun.bundle.foundation.FoundationTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunBootScreenActivityTest {

    @Test
    public void bootScreenCountsDownFromFourSecondsAndSkipsOnTheButtonOrWithoutAnImage() throws Exception {
        Application app = FoundationTestSupport.start();
        Intent intent = new Intent(app, CunBootScreenActivity.class).putExtra("image", "file:///boot.png");
        CunBootScreenActivity shown = Robolectric.buildActivity(CunBootScreenActivity.class, intent).setup().get();
        TextView skip = shown.findViewById(R.id.skip_button);
        assertEquals("跳过 4s", skip.getText().toString());
        // 990 ms, just under one second, is enough for one tick: "4s" becomes "3s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990));
        assertEquals("跳过 3s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990 * 2));
        // The clock is now at 2970 ms, and the label reads "1s" with the screen still open.
        assertEquals("跳过 1s", skip.getText().toString());
        assertFalse(shown.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At 3970 ms the countdown has ended, so the finish comes after 2970 ms and by 3970 ms.
        assertTrue(shown.isFinishing());

        CunBootScreenActivity skipped = Robolectric.buildActivity(CunBootScreenActivity.class, intent).setup().get();
        assertFalse(skipped.isFinishing());
        skipped.findViewById(R.id.skip_button).performClick();
        assertTrue(skipped.isFinishing());

        // Without the "image" extra, setup alone finishes the screen.
        CunBootScreenActivity empty = Robolectric.buildActivity(CunBootScreenActivity.class, new Intent(app, CunBootScreenActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
