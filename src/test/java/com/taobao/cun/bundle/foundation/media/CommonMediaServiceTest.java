/*
 * Checks generateOssFileLink against the gateway API named in this test. With no answer file the
 * callback fails with 10001. Once "<api>.json" exists in the answer folder, the callback gets the
 * result field as the link. The answer folder is set only after WeexApp.start has returned.
 */
package com.taobao.cun.bundle.foundation.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.network.AnswerFolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The OSS link API is the one the app's app-eng-name (bundles_config.json) picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonMediaServiceTest {

    /**
     * A new empty folder per test, so the first call always finds no answer.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        // Detaching the folder keeps later test classes from reading this test's answers.
        AnswerFolder.setFolder(null);
    }

    @Test
    public void ossFileLinkComesFromTheApiOfThisAppOrFails() throws Exception {
        WeexApp.start();
        AnswerFolder.setFolder(answers.getRoot());
        // Holds the link, or "failure:<code>", for each call in order.
        final List<String> results = new ArrayList<>();
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String link) {
                results.add(link);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                results.add("failure:" + errCode);
            }
        };
        CommonMediaService service = BundlePlatform.getService(CommonMediaService.class);
        service.generateOssFileLink("file-1", callback);
        WeexApp.await(() -> results.size() == 1);
        // With no answer the service reports 10001.
        assertEquals("failure:10001", results.get(0));

        // The answer file is named by the API so the gateway finds it for the second call.
        String api = "mtop.cun.taobao.platformOssFileService.getAttachmentUrl4dz";
        try (FileWriter out = new FileWriter(new File(answers.getRoot(), api + ".json"))) {
            out.write("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                    + "\"data\":{\"result\":\"https://oss.example.com/file-1?sig=1\"}}");
        }
        service.generateOssFileLink("file-1", callback);
        WeexApp.await(() -> results.size() == 2);
        // The link is the result field of the gateway's data, passed through unchanged.
        assertEquals("https://oss.example.com/file-1?sig=1", results.get(1));
    }
}
