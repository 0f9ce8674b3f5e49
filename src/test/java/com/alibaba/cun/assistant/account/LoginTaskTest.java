/*
 * Runs the profile check that follows sign-in against canned gateway answers and records its
 * decision. setUp starts the gateway test folder, storage and network. check writes the answer for
 * API, resets the outcome and the toast record, and runs a LoginTask whose listener records
 * success or failure. It waits for either, then returns the outcome joined to the latest toast
 * text. Each test compares that string for one shape of profile answer.
 */
package com.alibaba.cun.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.cun.bundle.foundation.account.CommonLoginTask;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** The profile check after sign-in: the gateway's store profile answer decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTaskTest {

    private static final String API = "mtop.taobao.cuntao.wireless.auge.StoreProfileService.getProfile";
    /**
     * The folder GatewayTesting.start returns; check writes each answer file into it.
     */
    private File answers;
    /**
     * Written by the listener and polled by the wait in check.
     */
    private String outcome;

    @Before
    public void setUp() throws Exception {
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
    }

    private String check(String data) throws Exception {
        // The data text is spliced in as is, so it must be a JSON value.
        GatewayTesting.answer(answers, API, "{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}");
        outcome = null;
        // Both resets run on each call, so several checks in one test each report only their own
        // run.
        ShadowToast.reset();
        LoginTask task = new LoginTask();
        task.setOnListener(new CommonLoginTask.Listener() {
            @Override
            public void onSucceed() {
                outcome = "ok";
            }

            @Override
            public void onFailed() {
                outcome = "failed";
            }
        });
        task.requestProfile(false);
        GatewayTesting.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome != null;
            }
        });
        // With no toast shown, string concatenation gives "null", as in "ok null".
        return outcome + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachRejectedProfileShowsItsMessageAndSignsOut() throws Exception {
        // Each check replaces the answer, so the rejections run in turn: no result, a failure with
        // no_permission, a failure with another code, an empty store list, no store list, a store
        // without homepageConfig, and a storeProfile without homepageConfig.
        assertEquals("failed 亲，您没有企业门店信息，暂无登录权限，请联系企业管理员授权！", check("{}"));
        assertEquals("failed 亲，您选择的企业暂无权限登录!", check("{\"result\":{\"success\":false,\"msgCode\":\"no_permission\"}}"));
        assertEquals("failed 登录失败，请稍后重试！", check("{\"result\":{\"success\":false,\"msgCode\":\"BUSY\"}}"));
        assertEquals("failed 亲，您没有企业门店信息，暂无登录权限，请联系企业管理员授权！",
                check("{\"result\":{\"success\":true,\"model\":{\"brandStoreProfile\":{\"taobaoUserId\":7,\"storeList\":[],\"homepageConfig\":\"{}\"}}}}"));
        assertEquals("failed 亲，您没有企业门店信息，暂无登录权限，请联系企业管理员授权！",
                check("{\"result\":{\"success\":true,\"model\":{\"brandStoreProfile\":{\"taobaoUserId\":7,\"homepageConfig\":\"{}\"}}}}"));
        assertEquals("failed 亲，数据异常，请稍后重试!",
                check("{\"result\":{\"success\":true,\"model\":{\"brandStoreProfile\":{\"taobaoUserId\":7,\"storeList\":[{}]}}}}"));
        assertEquals("failed 请使用优品合作账号密码登录", check("{\"result\":{\"success\":true,\"model\":{\"storeProfile\":{\"userName\":\"li\"}}}}"));
        // A rejection signs out and leaves an empty profile.
        assertNull(AccountProfileHelper.getInstance().getUserName());
    }

    @Test
    public void aStoreProfileWithItsHomepageConfigIsKept() throws Exception {
        // A storeProfile with a user name and homepageConfig passes with no toast, and the user
        // name stays in the profile helper.
        assertEquals("ok null", check("{\"result\":{\"success\":true,\"model\":{\"storeProfile\":"
                + "{\"userName\":\"li\",\"taobaoUserId\":7,\"homepageConfig\":\"{}\"}}}}"));
        assertEquals("li", AccountProfileHelper.getInstance().getUserName());
    }
}
