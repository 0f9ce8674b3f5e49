// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.ui.view;

/** Stand-in for the PHA container SDK: hears a page view's events. */
public interface PageViewListener {
}
