/*
 * Maps the activity's current display rotation to a fixed angle: 0 and 180 give 90, 90 gives 360,
 * 270 gives 180, and a null activity gives 0.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.app.Activity;
import android.view.Surface;

public class OrientationUtil {

	public static int getDisplayRotation(Activity activity) {
		if(activity == null ) {
			return 0;
		}
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 90;
		case Surface.ROTATION_90:
			return 360;
		case Surface.ROTATION_180:
			return 90;
		case Surface.ROTATION_270:
			return 180;
		}
		return 90;
	}
}
