/*
 * Exercises the key-value store's agents, which Agent.Factory creates with mode 1 or 0. setUp
 * points KVEnv at the provider authority. The first test checks that values are keyed by key and
 * module, that a later put replaces an earlier one, and that removing a module leaves null-module
 * entries alone. The second checks that a new mode-0 agent reads back an earlier agent's value,
 * and that values over the set size limit are refused with LargeValueException.
 */
package com.privivel.preference.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.privivel.preference.utils.LargeValueException;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KVStoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the authority LsyIot.init gives, served by the manifest's KVContentProvider
        KVEnv.init(context.getPackageName() + ".ighwcommon.priviVel");
    }

    /**
     * Builds a KVMeta from its three public fields, and module may be null.
     */
    private static KVMeta meta(String key, String value, String module) {
        KVMeta kvMeta = new KVMeta();
        kvMeta.key = key;
        kvMeta.value = value;
        kvMeta.module = module;
        return kvMeta;
    }

    @Test
    public void sharedAgentStoresThroughTheProvider() {
        Agent agent = Agent.Factory.create(context, 1);
        assertTrue(agent.put(meta("sn", "A1", "device")));
        // Same key and module as the previous put, so B2 replaces A1.
        assertTrue(agent.put(meta("sn", "B2", "device")));
        assertTrue(agent.put(meta("token", "t", "device")));
        // A null module is a separate space, so this "sn" does not collide with the device
        // module's "sn".
        assertTrue(agent.put(meta("sn", "other", null)));

        assertEquals("B2", agent.get("sn", "device").value);
        assertEquals("other", agent.get("sn", null).value);
        List<KVMeta> all = agent.getAllByModule("device");
        // Two entries are left in device, sn and token, because the second sn replaced the first.
        assertEquals(2, all.size());

        agent.remove("sn", "device");
        assertFalse(agent.contains("sn", "device"));
        assertTrue(agent.contains("token", "device"));
        agent.removeModule("device");
        // Once a module has been emptied, getAllByModule returns null rather than an empty list.
        assertNull(agent.getAllByModule("device"));
        assertTrue(agent.contains("sn", null));
    }

    @Test
    public void privateAgentValuesOutliveTheAgentAndLongValuesAreRefused() {
        Agent first = Agent.Factory.create(context, 0);
        first.put(meta("k", "kept", "m"));
        // With a limit of 4, "hello" at five characters is over it, so the next put throws.
        first.setMaxValueSize(4);
        try {
            first.put(meta("k", "hello", "m"));
            // Reaching this line would mean the oversized value was accepted.
            fail();
        } catch (LargeValueException expected) {
        }
        // a new agent loads its memory copy from the database, after the queued disk writes
        Agent second = Agent.Factory.create(context, 0);
        // The new agent sees "kept", which shows the first put reached the database and the
        // refused put left it unchanged.
        assertEquals("kept", second.get("k", "m").value);
        second.clear();
        // After clear the entry is gone, so get returns null.
        assertNull(second.get("k", "m"));
    }
}
