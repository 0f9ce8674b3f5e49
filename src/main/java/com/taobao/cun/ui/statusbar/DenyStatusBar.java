/*
 * Marker annotation with no members, kept at runtime so reflection can detect it.
 */
package com.taobao.cun.ui.statusbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface DenyStatusBar {

}
