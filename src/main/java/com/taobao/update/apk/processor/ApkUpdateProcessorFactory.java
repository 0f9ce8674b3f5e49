/*
 * Gives each requested Processor class one lazily created, cached instance, optionally built from
 * a registered implementation class instead.
 */
package com.taobao.update.apk.processor;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.framework.Processor;

import java.util.HashMap;
import java.util.Map;

public class ApkUpdateProcessorFactory {
    /**
     * Maps a requested class to the class actually instantiated. A registration made after the
     * first getProcessor for that key has no effect, because the cached instance is returned
     * first.
     */
    private static Map<Class<? extends Processor>, Class<? extends Processor>> implementations = new HashMap<>();
    private static Map<Class<? extends Processor>, Processor> instanceMap = new HashMap<Class<? extends Processor>, Processor>();

    public static void registerImplementation(Class<? extends Processor> ui,
                                              Class<? extends Processor> impl) {
        implementations.put(ui, impl);
    }

    public static Processor<ApkUpdateContext> getProcessor(Class<? extends Processor> ui) {
        try {
            Processor ret = instanceMap.get(ui);
            if (ret != null) {
                return ret;
            }
            Class<? extends Processor> impl = implementations.get(ui);
            // Needs an accessible no-argument constructor; any reflection failure is rethrown
            // wrapped in a RuntimeException.
            ret = impl == null ? ui.newInstance() : impl.newInstance();
            // cached under the requested class so the lookup above finds it again
            instanceMap.put(ui, ret);
            return ret;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

}
