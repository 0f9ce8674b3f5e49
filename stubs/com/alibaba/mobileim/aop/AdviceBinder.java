// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the chat SDK: keeps the advice class bound to each point cut; the SDK's pages create it. */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<? extends Advice>> bound = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<? extends Advice> adviceClass) {
        bound.put(pointCut, adviceClass);
    }

    static synchronized Class<? extends Advice> boundAdvice(PointCutEnum pointCut) {
        return bound.get(pointCut);
    }
}
