/*
 * Declares module-scoped key-value storage operations with an optional value size limit; Factory
 * picks the implementation from an int process type.
 */
package com.privivel.preference.core;

import android.content.Context;

import java.util.List;

public interface Agent {
    KVMeta get(String key, String module);
    List<KVMeta> getAllByModule(String module);
    boolean put(KVMeta kvMeta);
    boolean contains(String key, String module);

    boolean remove(String key, String module);
    void removeModule(String module);
    void clear();

    /**
     * PrivateAgent treats a limit of zero or less as no limit, and on put it checks the value's
     * length in chars.
     */
    void setMaxValueSize(int length);
    int getMaxValueSize();

    class Factory {
        // 0 selects the per-process private storage, anything else the shared one
        public static Agent create(Context context, int processType) {
            if (processType == 0) {
                return new PrivateAgent(context);
            } else {
                return new SharedAgent(context);
            }
        }
    }


}
