/*
 * Restricts annotated String values to the three constants below; source retention drops the
 * annotation from class files, so lint checks call sites only at build time.
 */
package com.taobao.cun.bundle.foundation.storage.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({UploadBizType.CUNTAO_TFS_PUBLIC,UploadBizType.CUNTAO_TFS_PRIVATE,UploadBizType.CUNTAO_OSS_PUBLIC})
@Retention(RetentionPolicy.SOURCE)
public @interface UploadBizType{
   String CUNTAO_TFS_PUBLIC= "cuntao";
   String CUNTAO_TFS_PRIVATE= "private_tfs";
   String CUNTAO_OSS_PUBLIC= "crius_oss";
}
