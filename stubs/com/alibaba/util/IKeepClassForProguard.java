// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.util;

/** Stand-in for the chat SDK: marks a class its action engine finds by name. */
public interface IKeepClassForProguard {
}
