/*
 * Defines the seven lifecycle names as string constants. The @StringDef lets lint flag any String
 * annotated with @LifecycleDef that is not one of these values.
 */
package com.taobao.cun.bundle.annotations;

import android.support.annotation.StringDef;

@StringDef({LifecycleDef.ON_CREATE, LifecycleDef.ON_START, LifecycleDef.ON_RESUME, LifecycleDef.ON_PAUSE,
    LifecycleDef.ON_STOP, LifecycleDef.ON_DESTROY, LifecycleDef.ON_AN })
public @interface LifecycleDef {
    final String ON_CREATE = "ON_CREATE";
    final String ON_START = "ON_START";
    final String ON_RESUME = "ON_RESUME";
    final String ON_PAUSE = "ON_PAUSE";
    final String ON_STOP = "ON_STOP";
    final String ON_DESTROY = "ON_DESTROY";
    final String ON_AN = "ON_AN";
}
