/*
 * Stand-in for the Weex renderer SDK's component base class (the Weex engine is not rebuilt here).
 * Only the type that the project's code names; the issue 4 part extends it with what its components call.
 */
package com.taobao.weex.ui.component;

import android.view.View;

public abstract class WXComponent<T extends View> {
}
