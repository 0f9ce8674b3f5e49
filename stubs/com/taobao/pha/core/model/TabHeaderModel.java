// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.model;

/** Stand-in for the PHA container SDK: a manifest's header page. */
public class TabHeaderModel extends PageModel {
}
