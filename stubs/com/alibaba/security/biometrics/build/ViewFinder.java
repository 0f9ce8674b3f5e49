/*
 * Stand-in for the liveness SDK: finds a child view of the given type.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

public class ViewFinder {

    public static <T extends View> T findView(View parent, int id, Class<T> type) {
        View view = parent.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
