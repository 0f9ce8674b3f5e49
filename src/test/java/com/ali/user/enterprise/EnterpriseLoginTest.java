/*
 * Tests the enterprise sign-in under Robolectric after the storage and account activators have
 * started. Each test writes a gateway reply as a JSON file named after the API into a temporary
 * folder handed to AnswerFolder, and the assertions treat that file as what the gateway answers.
 * It then calls Login and reads the outcome through a LoginCallback that fills the shared result
 * field. await polls that field while running the main looper. tearDown stops the account service
 * and clears the stored session and auto-login info, so each test starts signed out.
 */
package com.ali.user.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ali.user.enterprise.login.LoginCallback;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBActivator;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.account.tb.DingTalkLoginWebVIew;
import com.taobao.cun.bundle.foundation.account.tb.EaAccountBundle;
import com.taobao.login4android.session.ISession;
import com.taobao.tao.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** The enterprise sign-in as the account bundle sets it up (EaAccountBundle.init / login). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterpriseLoginTest {

    /**
     * answer() names the reply file after this API, as
     * "mtop.com.taobao.mloginservice.unifyssotokenlogin.json".
     */
    private static final String TOKEN_API = "mtop.com.taobao.mloginservice.unifyssotokenlogin";

    /**
     * A fresh folder for each test, so no reply of one test is seen by another. tokenLoginFailures
     * relies on this: its second call has no file at all.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private Application app;
    /**
     * Holds the last outcome, either {"ok", session} or {code, msg}. null means no answer has come
     * yet.
     */
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        // Globals is set up and the answer folder is given before the activators start, so the
        // bundles see both from the start.
        Globals.init(RuntimeEnvironment.getApplication(), null);
        AnswerFolder.setFolder(answers.getRoot());
        // The account bundle's activator sets up the enterprise sign-in (EaAccountBundle.init).
        app = FoundationTestSupport.start(new StorageActivator(), new AccountTBActivator());
    }

    @After
    public void tearDown() {
        AnswerFolder.setFolder(null);
        AccountTBServiceImpl.stop();
        Login.session.clearSessionInfo();
        Login.session.clearAutoLoginInfo();
    }

    private void answer(String api, String data) throws Exception {
        // The data argument goes in unquoted, so it must itself be JSON. The envelope always
        // reports SUCCESS, and the tests vary only the code inside data.
        String json = "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
        Files.write(new File(answers.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private LoginCallback callback() {
        // Cleared before each call, so await waits for this call's answer and not a stale one.
        result = null;
        return new LoginCallback() {
            @Override
            public void onSuccess(ISession session) {
                result = new Object[]{"ok", session};
            }

            @Override
            public void onFail(int code, String msg) {
                result = new Object[]{code, msg};
            }
        };
    }

    private Object[] await() throws InterruptedException {
        // Polls up to 500 times at 10 ms (about 5 seconds). It idles the main looper each round so
        // that callbacks posted there run.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer", result);
        return result;
    }

    @Test
    public void loginWithoutStoredTokenOpensTheDingTalkLoginPage() throws Exception {
        EaAccountBundle.login();
        Intent started = null;
        // Polls for a started activity in the same way as await, since it may not be started by
        // the time login() returns.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(DingTalkLoginWebVIew.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("UrlKey");
        assertTrue(url, url.startsWith("https://market.m.taobao.com/app/vip/webapp/ding_login/index.html?appId=DINGTALK_APP_ID&defaultView=static"));

        DingTalkLoginWebVIew page = Robolectric.buildActivity(DingTalkLoginWebVIew.class, started).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The sign-in button is expected to be the last child placed inside the WebView.
        TextView button = (TextView) web.getChildAt(web.getChildCount() - 1);
        assertEquals("钉钉登录", button.getText().toString());
    }

    /**
     * Depth-first search that returns the first WebView in the view tree, or null.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tokenLoginSignsInTheUserTheGatewayAnswers() throws Exception {
        // returnValue.data is a JSON string inside the JSON, hence the double escaping. The login
        // should store sid s1, nick alice and the new token t2 in place of t1.
        answer(TOKEN_API, "{\"code\":3000,\"returnValue\":{\"token\":\"t2\","
                + "\"data\":\"{\\\"sid\\\":\\\"s1\\\",\\\"userId\\\":\\\"42\\\",\\\"nick\\\":\\\"alice\\\"}\"}}");
        Login.loginWithToken("t1", callback());
        assertEquals("ok", await()[0]);
        assertEquals("s1", Login.getSid());
        assertEquals("alice", Login.getNick());
        assertEquals("t2", Login.getLoginToken());
    }

    @Test
    public void tokenLoginFailures() throws Exception {
        // An empty token is refused with 1001 before any reply is needed.
        Login.loginWithToken("", callback());
        assertEquals(1001, await()[0]);

        // No reply file exists yet at this point.
        Login.loginWithToken("t1", callback());
        assertEquals("no gateway answer is a network failure", 1003, await()[0]);

        // A reply with code 14001 instead of 3000 counts as failure 1003 and leaves no session
        // behind.
        answer(TOKEN_API, "{\"code\":14001,\"message\":\"token expired\"}");
        Login.loginWithToken("t1", callback());
        assertEquals("a refused login is an error, not a session", 1003, await()[0]);
        assertNull(Login.getSid());
    }

    @Test
    public void autologinUsesTheStoredTokenAndLogoutClearsIt() throws Exception {
        answer(TOKEN_API, "{\"code\":3000,\"returnValue\":{\"token\":\"t2\","
                + "\"data\":\"{\\\"sid\\\":\\\"s1\\\",\\\"userId\\\":\\\"42\\\",\\\"nick\\\":\\\"alice\\\"}\"}}");
        Login.loginWithToken("t1", callback());
        await();
        // Autologin uses the stored token t2 and gets a second session s2.
        answer("com.taobao.mtop.mloginService.autoLogin", "{\"code\":3000,\"actionType\":\"SUCCESS\","
                + "\"returnValue\":{\"token\":\"t3\",\"data\":\"{\\\"sid\\\":\\\"s2\\\",\\\"userId\\\":\\\"42\\\",\\\"nick\\\":\\\"alice\\\"}\"}}");
        Login.autologin(callback());
        assertEquals("ok", await()[0]);
        assertEquals("s2", Login.getSid());

        // Reset by hand, because the logout callback is not built by callback().
        result = null;
        Login.logout(new com.ali.user.enterprise.login.LogoutCallback() {
            @Override
            public void onSuccess() {
                result = new Object[]{"out"};
            }

            @Override
            public void onFail() {
                result = new Object[]{"failed"};
            }
        });
        assertEquals("out", await()[0]);
        assertNull(Login.getSid());
        Login.autologin(callback());
        // Once logout has cleared the stored token, autologin fails with 1001, the same code as an
        // empty token.
        assertEquals(1001, await()[0]);
    }
}
