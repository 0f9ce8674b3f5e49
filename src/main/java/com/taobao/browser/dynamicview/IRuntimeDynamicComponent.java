package com.taobao.browser.dynamicview;

import com.taobao.browser.CrmBrowserActivity;

/** A component a page registers on the CRM browser screen while it runs. */
public interface IRuntimeDynamicComponent {

    /** Sets the component up on the screen; false when it can't be used there. */
    boolean init(CrmBrowserActivity activity);

    /** Attaches the component to the page's compat bridge. */
    void plugComponent();
}
