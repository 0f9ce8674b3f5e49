package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: the point cut an advice was created for. */
public class Pointcut {
    public final PointCutEnum type;

    public Pointcut(PointCutEnum type) {
        this.type = type;
    }
}
