// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.ui.view;

/** Stand-in for the PHA container SDK: hears a page view's events. */
public interface PageViewListener {
}
