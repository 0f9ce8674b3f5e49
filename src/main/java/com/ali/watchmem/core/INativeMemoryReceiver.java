package com.ali.watchmem.core;

/**
 * Called when native memory is low. The level is computed afterwards, so it may still be NORMAL.
 */
public interface INativeMemoryReceiver {

    /**
     * Called when the native memory is low and somewhere should begin
     * freeing memory accordingly.
     *
     */
    void onNativeMemoryLow();
}
