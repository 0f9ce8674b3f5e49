/*
 * Starts the storage, account and account-plugin activators on a plain Application and calls the
 * page bridge plugins by name through WVPluginManager. One callback context collects every answer
 * into a list. A content provider under the contacts authority serves one contact and its phone
 * number, and refuses any read without the contacts permission. The two contact tests therefore
 * differ only in whether that permission is granted. tearDown clears the user and stops the
 * account service so the next test's application starts it afresh.
 */
package com.alibaba.cun.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.QueryProvider;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBActivator;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The page bridge plugins AccountActivator registers: CUNAccount and CUNContactHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPluginsTest {
    /**
     * Answers in arrival order; a test reads the first entry or the size.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Success strings are stored as they are and errors with an "error " prefix, so a test tells
     * them apart with startsWith.
     */
    private final WVCallBackContext page = new WVCallBackContext(null) {
        @Override
        public void success(String result) {
            answers.add(result);
        }

        @Override
        public void error(String result) {
            answers.add("error " + result);
        }
    };

    /** The phone's address book: one contact with a formatted number, read only with the contacts permission. */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without READ_CONTACTS every query throws, which is the path the no-permission test
            // relies on.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
            }
            // Path /contacts gives one row, id 1 named Wang; /data/phones gives that id's number
            // with a dash and a space; any other path gives an empty cursor with the phone
            // columns.
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "display_name"});
                cursor.addRow(new Object[] {1, "Wang"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "data1"});
            if (uri.getPath().equals("/data/phones")) {
                cursor.addRow(new Object[] {1, "138-0000 0001"});
            }
            return cursor;
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
        // The account service keeps its first start's receiver; each test has a new application.
        AccountTBServiceImpl.stop();
    }

    @Test
    public void checkLoginSignsInTheRunsUserAndAnswersSuccess() throws Exception {
        System.setProperty("assistant.user", "li");
        // The user is set before the activators start, so the account service can sign that user
        // in.
        Application app = FoundationTestSupport.start(new StorageActivator(), new AccountTBActivator(), new AccountActivator());
        // Call returns true once the plugin takes the action; the answer comes later, so the test
        // waits for the list to fill.
        assertTrue(WVPluginManager.call(app, null, "CUNAccount", "checkLogin", "{}", page));
        GatewayTesting.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        assertTrue(answers.get(0), answers.get(0).contains("\"loginStatus\":\"success\""));
    }

    @Test
    public void requestContactsAnswersTheAddressBookWithPlainNumbers() throws Exception {
        Application app = FoundationTestSupport.start(new StorageActivator(), new AccountTBActivator(), new AccountActivator());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the com.android.contacts authority so the plugin's queries reach the
        // Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        assertTrue(WVPluginManager.call(app, null, "CUNContactHandler", "requestContacts", "{}", page));
        // No wait is used: exactly one answer must already be in the list once call returns.
        assertEquals(1, answers.size());
        // The number "138-0000 0001" must come back as 13800000001, with its dash and space
        // removed.
        assertTrue(answers.get(0), answers.get(0).contains("[{\"name\":\"Wang\",\"mobile\":\"13800000001\"}]"));
    }

    @Test
    public void requestContactsWithoutThePermissionAnswersThePageWithAFailure() throws Exception {
        Application app = FoundationTestSupport.start(new StorageActivator(), new AccountTBActivator(), new AccountActivator());
        // No permission is granted here, so the provider throws and the plugin must answer with an
        // error.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        assertTrue(WVPluginManager.call(app, null, "CUNContactHandler", "requestContacts", "{}", page));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("error"));
    }
}
