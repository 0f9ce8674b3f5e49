/*
 * Starts StorageActivator through FoundationTestSupport and works each storage kind that
 * StorageService creates. These are SharedPreferences-backed sp storage, object file storage and
 * stream file storage; the test also uses the KVStorageService the activator registers alongside
 * it.
 */
package com.taobao.cun.bundle.foundation.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageActivatorTest {

    private Application app;
    private StorageService storage;

    @Before
    public void setUp() throws Exception {
        // @Before runs this before every test, so each test gets a freshly started platform and
        // service.
        app = FoundationTestSupport.start(new StorageActivator());
        storage = BundlePlatform.getService(StorageService.class);
    }

    @Test
    public void encryptedPerUserSpStorageWritesReadsRemovesAndClears() {
        // The sp storage for module "orders" is read back below as the SharedPreferences file of
        // that name.
        ISpStorage sp = storage.createSpStorage(new StorageOption(true, true, "orders"));
        sp.saveString("token", "secret-value");
        sp.saveInt("count", 3);
        assertEquals("secret-value", sp.getString("token", null));
        assertEquals(3, sp.getInt("count", 0));

        // Stored under the module's name, key and value both encrypted.
        Map<String, ?> raw = app.getSharedPreferences("orders", Context.MODE_PRIVATE).getAll();
        // Two saves give two raw entries; neither the key "token" nor its value appears in the
        // dump, so both are stored encoded.
        assertEquals(2, raw.size());
        assertFalse(raw.toString().contains("secret-value"));
        assertFalse(raw.toString().contains("token"));

        sp.removeByKey("token");
        // A removed key falls back to the caller's default.
        assertEquals("gone", sp.getString("token", "gone"));
        // cleanModule reports true and wipes the remaining count as well.
        assertTrue(sp.cleanModule());
        assertEquals(0, sp.getInt("count", 0));
    }

    @Test
    public void plainSpStorageIsSharedAcrossInstancesOfOneModule() {
        storage.createSpStorage(new StorageOption("debug")).saveString("projectId", "42");
        assertEquals("42", storage.createSpStorage(new StorageOption("debug")).getString("projectId", ""));
        // A null option is expected to resolve to a module other than "debug", so its value is not
        // visible here.
        assertEquals("", storage.createSpStorage(null).getString("projectId", ""));
    }

    @Test
    public void fileStorageKeepsObjectsAcrossInstancesUntilRemoved() {
        IVFSStorage files = storage.createFileStorage(new StorageOption(true, true, "customers"));
        assertTrue(files.saveObject("list", "a,b,c"));
        // With the memory cache cleared, the new instance can only find "list" among the objects
        // the storage persisted.
        files.clearMemCache();
        IVFSStorage again = storage.createFileStorage(new StorageOption(true, true, "customers"));
        assertTrue(again.containObject("list"));
        assertEquals("a,b,c", again.getObject("list", String.class));

        assertTrue(again.removeObject("list"));
        assertFalse(again.containObject("list"));
        again.saveObject("x", 1);
        again.removeAllObject();
        // removeAllObject drops x too, and a missing object reads as null.
        assertNull(again.getObject("x", Integer.class));
    }

    @Test
    public void exFileStorageSavesStreamsUnderKeyAndSecondaryKey() throws Exception {
        IExFileStorage files = storage.createExFileStorage(new StorageOption.Builder()
                .setModuleName("photos").setUserIsolation(true).build());
        // Initialisation is expected to finish during creation, so the test uses the storage at
        // once.
        assertTrue(files.isInitComplete());
        assertTrue(files.saveInputStream("p1", new ByteArrayInputStream("jpeg".getBytes())));
        assertTrue(files.containFile("p1"));
        // Four bytes, from the ASCII string "jpeg".
        assertEquals(4, files.getFileLength("p1"));
        try (InputStream in = files.getInputStream("p1")) {
            assertEquals("jpeg", new Scanner(in).next());
        }
        // Adding the secondary key "thumb" yields a different path than the key alone.
        assertNotEquals(files.getFilePath("p1"), files.getFilePath("p1", "thumb", null));

        assertTrue(files.removeFile("p1"));
        assertFalse(files.containFile("p1"));
    }

    @Test
    public void kvStorageServiceIsRegisteredToo() {
        KVStorageService kv = BundlePlatform.getService(KVStorageService.class);
        kv.saveString("ann", "{\"id\":1}");
        assertEquals("{\"id\":1}", kv.getString("ann"));
        kv.removeByKey("ann");
        // A removed key reads back as an empty string, not null.
        assertEquals("", kv.getString("ann"));
    }
}
