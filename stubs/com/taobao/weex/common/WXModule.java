/*
 * Stand-in for the Weex renderer SDK's module base class (the Weex engine is not rebuilt here).
 * Only the type that the project's code names; the issue 4 part extends it with what its modules call.
 */
package com.taobao.weex.common;

public abstract class WXModule {
}
