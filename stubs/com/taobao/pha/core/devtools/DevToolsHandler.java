// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.devtools;

/** Stand-in for the PHA container SDK: the container's developer tools (none in the plain container). */
public class DevToolsHandler {
}
