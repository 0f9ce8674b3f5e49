/*
 * Stand-in for the scan-code SDK: the scan activity's detail panel. The activity server is not
 * rebuilt, so no detail is had and init says so (false).
 */
package com.taobao.taobao.scancode.scanactivity.activity;

import android.support.v4.app.Fragment;

public class ScanActivityDetailFragment extends Fragment {

    public boolean init(String activityId, String desc) {
        return false;
    }
}
