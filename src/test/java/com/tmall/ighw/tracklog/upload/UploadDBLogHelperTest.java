package com.tmall.ighw.tracklog.upload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tmall.ighw.tracklog.channel.ILogUpload;
import com.tmall.ighw.tracklog.db.LogDBManager;
import com.tmall.ighw.tracklog.log.LogItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Stored logs uploaded in rounds from the uploader's database, each round deleting what it sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadDBLogHelperTest {

    @Test
    public void logsSharingTheTimeWherePageOrSizeLimitStopsAreAllUploadedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        UploadDBLogHelper helper = new UploadDBLogHelper(app, new LogDBManager(app, "upload_test_db"));
        List<String> expected = new ArrayList<>();
        List<LogItem> logs = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            // thirty logs a millisecond, so the 100-row page and the size limit stop inside one time
            expected.add(String.format(Locale.US, "log%03d", i));
            logs.add(new LogItem(1000 + i / 30, "m", "s", "e", null, null, null, null, null, null, null,
                    "t", expected.get(i)));
        }
        helper.saveLogs(logs, null);

        final List<String> sent = new ArrayList<>();
        ILogUpload server = new ILogUpload() {
            @Override
            public void upload(List<LogItem> logItems, IUploadCallback callback) {
            }

            @Override
            public boolean uploadSync(List<LogItem> logItems) {
                for (LogItem item : logItems) {
                    sent.add(item.args[0]);
                }
                return true;
            }
        };
        // a round takes 125 logs: a whole page, then a stop in the middle of the next one
        int maxUploadLength = 125 * logs.get(0).getLength() - 1;
        for (int round = 0; round < 10 && helper.uploadLogs(server, maxUploadLength) > 0; round++) {
        }

        Collections.sort(sent);
        assertEquals(expected, sent);
    }
}
