package com.taobao.pha.core.devtools;

/** Stand-in for the PHA container SDK: the container's developer tools (none in the plain container). */
public class DevToolsHandler {
}
