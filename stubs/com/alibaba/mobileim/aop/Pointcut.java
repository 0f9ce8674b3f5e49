// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: the point cut an advice was created for. */
public class Pointcut {
    public final PointCutEnum type;

    public Pointcut(PointCutEnum type) {
        this.type = type;
    }
}
