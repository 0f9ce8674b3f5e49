/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex.ui.component.list.template;

import com.taobao.weex.ui.component.WXComponent;

public final class TemplateDom {
    private static final String VIRTUAL_DOM_IDENTIFY = "&";

    private TemplateDom() {
    }

    public static boolean isVirtualDomRef(String ref) {
        return ref != null && ref.contains(VIRTUAL_DOM_IDENTIFY);
    }

    /** No list templates are laid out by this renderer, so none is found. */
    public static WXComponent findVirtualComponentByVRef(String instanceId, String ref) {
        return null;
    }
}
