// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the chat SDK: keeps the advice class bound to each point cut; the SDK's pages create it. */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<? extends Advice>> bound = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<? extends Advice> adviceClass) {
        bound.put(pointCut, adviceClass);
    }

    /** A new advice for the point cut, or null when none is bound. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T newAdvice(PointCutEnum pointCut) {
        Class<? extends Advice> adviceClass = bound.get(pointCut);
        if (adviceClass == null) {
            return null;
        }
        try {
            return (T) adviceClass.getConstructor(Pointcut.class).newInstance(new Pointcut(pointCut));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
