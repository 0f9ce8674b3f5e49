// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: makes the advice the app bound to a point cut, for the page it customises. */
public class AdviceObjectInitUtil {
    /** A new advice for the point cut, made with the page, or null when none is bound. */
    @SuppressWarnings("unchecked")
    public static <T> T initAdvice(PointCutEnum pointCut, Pointcut page) {
        Class<? extends Advice> adviceClass = AdviceBinder.boundAdvice(pointCut);
        if (adviceClass == null) {
            return null;
        }
        try {
            return (T) adviceClass.getConstructor(Pointcut.class).newInstance(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
