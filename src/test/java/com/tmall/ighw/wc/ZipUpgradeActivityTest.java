/*
 * Opens the upgrade activity with a JSON package list in the "cache_info_list" extra and checks
 * the rollback prompt. An enforced rollback entry shows the rollback title, the update text
 * followed by the target version, and no cancel button. Confirming it finishes the screen with
 * RESULT_OK, and an empty list finishes the screen as soon as it opens.
 */
package com.tmall.ighw.wc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline package upgrade prompt the web page opens with its pending packages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUpgradeActivityTest {
    private static ZipUpgradeActivity open(String list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZipUpgradeActivity.class)
                .putExtra("cache_info_list", list);
        // setup() runs the activity through create, start and resume, so the list has been read
        // and the views filled before any check.
        return Robolectric.buildActivity(ZipUpgradeActivity.class, intent).setup().get();
    }

    @Test
    public void anEnforcedRollbackCanOnlyBeConfirmedAndAnEmptyListCloses() {
        ZipUpgradeActivity screen = open("[{\"name\":\"pos\",\"version\":\"1.0.0\",\"updateInfo\":\"fix\","
                + "\"enforce\":true,\"rollback\":true}]");
        assertEquals("回滚提醒", ((TextView) screen.findViewById(R.id.update_title)).getText().toString());
        assertEquals("fix\n\n版本回滚到：1.0.0", ((TextView) screen.findViewById(R.id.update_content)).getText().toString());
        // An enforced entry leaves no way to decline, so the cancel button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.update_cancel).getVisibility());
        screen.findViewById(R.id.update_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        assertTrue(open("[]").isFinishing());
    }
}
