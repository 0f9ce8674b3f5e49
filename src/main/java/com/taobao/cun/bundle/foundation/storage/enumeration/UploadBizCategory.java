/*
 * Restricts annotated String values to the two constants below; with source retention the check
 * exists only at compile time.
 */
package com.taobao.cun.bundle.foundation.storage.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({UploadBizCategory.OSS,UploadBizCategory.TFS})
@Retention(RetentionPolicy.SOURCE)
public @interface UploadBizCategory{
   String OSS="oss";
   String TFS="tfs";
}
