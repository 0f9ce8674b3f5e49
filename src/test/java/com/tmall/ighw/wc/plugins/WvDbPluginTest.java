/*
 * Calls the Database bridge plugin through WVPluginManager with a dbOpenModel that names the
 * database, its version and the SQL creating table goods, and reads each asynchronous answer from
 * a blocking queue. The first test runs exeSql with bound arguments, then insert, then an ordered
 * query, and checks that a query with no sql is answered with an error. The second checks that a
 * decimal price inserted as a JSON number comes back with all its digits.
 */
package com.tmall.ighw.wc.plugins;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A page's database calls, through the bridge plugin the manifest's plugin service names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WvDbPluginTest {
    /**
     * Spliced as a member into every call's params, so each call names the same database and
     * schema.
     */
    private static final String DB = "\"dbOpenModel\":{\"dbName\":\"shop\",\"version\":1,"
            + "\"initSqlList\":[\"create table goods(name text, price integer)\"]}";

    @Test
    public void pageCreatesWritesAndReadsItsDatabaseAndBadParamsAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WVUCWebView page = new WVUCWebView(app);
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);
        WVCallBackContext callback = new WVCallBackContext(page) {
            @Override
            public void success(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void error(String result) {
                answers.add("error " + result);
            }
        };

        // The plugin's outcome does not come from this return value; it arrives later through the
        // callback and is read from the queue.
        assertTrue(WVPluginManager.call(app, page, "Database", "exeSql",
                "{" + DB + ",\"sql\":\"insert into goods values(?,?)\",\"args\":[\"tea\",\"12\"]}", callback));
        // The ten-second poll allows for work finishing off the calling thread. On a timeout poll
        // gives null, and startsWith then throws.
        assertTrue(answers.poll(10, TimeUnit.SECONDS).startsWith("ok"));
        assertTrue(WVPluginManager.call(app, page, "Database", "insert",
                "{" + DB + ",\"table\":\"goods\",\"valuesList\":[{\"name\":\"rice\",\"price\":3}]}", callback));
        assertTrue(answers.poll(10, TimeUnit.SECONDS).startsWith("ok"));
        WVPluginManager.call(app, page, "Database", "query",
                "{" + DB + ",\"sql\":\"select name, price from goods order by price\"}", callback);
        String rows = answers.poll(10, TimeUnit.SECONDS);
        // Rice, priced 3, sorts before tea, priced 12, so "rice" appears earlier in the answer
        // text.
        assertTrue(rows, rows.startsWith("ok") && rows.indexOf("rice") < rows.indexOf("tea") && rows.contains("12"));

        // a query without its SQL is refused
        WVPluginManager.call(app, page, "Database", "query", "{" + DB + "}", callback);
        assertTrue(answers.poll(10, TimeUnit.SECONDS).startsWith("error"));
    }

    @Test
    public void aDecimalAmountComesBackAsThePageStoredIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WVUCWebView page = new WVUCWebView(app);
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        WVCallBackContext callback = new WVCallBackContext(page) {
            @Override
            public void success(String result) {
                answers.add(result);
            }
        };

        // 1234567.89 needs nine significant digits, more than a float keeps (as a float it reads
        // back as 1234567.875), so this check fails if the value passes through a float.
        WVPluginManager.call(app, page, "Database", "insert",
                "{" + DB + ",\"table\":\"goods\",\"valuesList\":[{\"name\":\"tv\",\"price\":1234567.89}]}", callback);
        // The insert's answer is taken off the queue unread, so the next poll gets the query's
        // answer.
        answers.poll(10, TimeUnit.SECONDS);
        WVPluginManager.call(app, page, "Database", "query", "{" + DB + ",\"sql\":\"select price from goods\"}", callback);
        String rows = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(rows, rows.contains("1234567.89"));
    }
}
