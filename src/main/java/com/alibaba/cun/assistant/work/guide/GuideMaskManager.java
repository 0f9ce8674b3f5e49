/*
 * Starts MaskGuideActivity with the preferences key and the image URL list as extras, unless the
 * key is blank, is already stored as true, or the list is null or empty.
 */
package com.alibaba.cun.assistant.work.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.cun.assistant.work.base.R;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;

public class GuideMaskManager {
    public static void guideAction(Context context, String sharedPreferencesKey, ArrayList<String> imageUrls) {
        // skip when the guide was already shown or there is nothing to show
        if (StringUtil.isBlank(sharedPreferencesKey) || SpCacheUtil.getInstance().getSharedPreferences().getBoolean(sharedPreferencesKey, false) || imageUrls == null || imageUrls.size() == 0){
            return;
        }

        Intent intent = new Intent(context, MaskGuideActivity.class);
        intent.putExtra("guideKey", sharedPreferencesKey);
        intent.putStringArrayListExtra("imageUrlList", imageUrls);
        // A context that is not an activity cannot start an activity without the new task flag, so
        // the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // The fade transition is applied only when the caller is an activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
