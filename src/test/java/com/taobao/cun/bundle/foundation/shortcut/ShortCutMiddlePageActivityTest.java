package com.taobao.cun.bundle.foundation.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.taobao.cun.bundle.foundation.FoundationTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortCutMiddlePageActivityTest {

    @Test
    public void aShortcutOpenedSignedOutAsksToSignInAndCloses() throws Exception {
        Application app = FoundationTestSupport.start();
        Intent shortcut = new Intent(app, ShortCutMiddlePageActivity.class).setAction("cunpartner://market/main");
        ShortCutMiddlePageActivity page = Robolectric.buildActivity(ShortCutMiddlePageActivity.class, shortcut).create().get();
        assertTrue(page.isFinishing());
        assertEquals("检测到未登录，请打开app登录后重试", ShadowToast.getTextOfLatestToast());
    }
}
