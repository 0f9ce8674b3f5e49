/*
 * Checks whether any installed activity can handle an Intent and starts it, showing a long Toast
 * with a message when none matches or the start throws.
 */
package com.alibaba.cun.assistant.work.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.taobao.cun.bundle.extension.util.CommonUtils;

public class IntentUtils {

    /**
     * Counts the activities the PackageManager resolves for the intent, with no query flags.
     */
    public static int getSize( Context context,Intent intent){
        return context.getPackageManager().queryIntentActivities(intent, 0).size();
    }

    public static boolean canOpenWith( Context context,Intent intent){
        return canOpenWith(context, intent,0);
    }

    /**
     * True only when more than size activities match; size 0 means at least one.
     */
    public static boolean canOpenWith( Context context,Intent intent,int size){
        return (getSize(context, intent)>size);
    }



    public static void startOtherActivity( Context context, Intent intent) {
    	startOtherActivity(context, intent, "没找到可以使用的应用");
    }
    
    public static void startOtherActivity( Context context, Intent intent,String msg) {
       	if (IntentUtils.canOpenWith(context, intent)) {
            // Starting an activity from a non-Activity context such as an Application requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }              
            CommonUtils.mergeContextParameter(intent, context);
            try {
                context.startActivity(intent);                
			} catch (Throwable e) {
				// Any failure from startActivity, even after a match was found, falls back to the
				// same Toast.
				Toast.makeText(context, msg,
						Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(context , msg, Toast.LENGTH_LONG).show();
		}
    }


    
}
