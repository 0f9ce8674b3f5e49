// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.util;

/** Stand-in for the chat SDK: marks a class its action engine finds by name. */
public interface IKeepClassForProguard {
}
