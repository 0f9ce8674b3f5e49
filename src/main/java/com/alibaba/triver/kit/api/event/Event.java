/*
 * An event has a non-null type string, a requested thread mode and an untyped parameter.
 */
package com.alibaba.triver.kit.api.event;

import android.support.annotation.NonNull;

public interface Event {

    @NonNull String getType();

    ThreadMode getThreadMode();

    Object getParam();
}
