package com.tmall.ighw.common.utility;

import android.content.Intent;
import android.text.TextUtils;

public class IntentUtils {

    /** An intent to pick an openable file of the MIME type given (any type when none). */
    public static Intent buildIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        return intent;
    }
}
