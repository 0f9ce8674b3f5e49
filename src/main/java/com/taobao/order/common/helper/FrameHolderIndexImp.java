package com.taobao.order.common.helper;

import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IFrameHolderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Map from a frame type (FrameViewType desc, or a screen's own tag) to the factory of its holder.
 */
public enum FrameHolderIndexImp {

    INSTANCE;

    private final Map<String, IFrameHolderFactory> factories = new HashMap<>();

    public synchronized void add(String type, IFrameHolderFactory factory) {
        factories.put(type, factory);
    }

    /** Null for a type nothing was added for. */
    public synchronized AbsFrameHolder create(String type, AbsActivity act) {
        IFrameHolderFactory factory = factories.get(type);
        return factory == null ? null : factory.create(act);
    }
}
