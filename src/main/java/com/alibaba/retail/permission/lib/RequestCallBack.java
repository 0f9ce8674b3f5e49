/*
 * Receives the outcome of a permission request as one list of granted and one list of denied
 * permission names.
 */
package com.alibaba.retail.permission.lib;

import java.util.List;

public interface RequestCallBack {
    /**
     * 已通过的权限
     */
    void onPermissionGranted(List<String> permissions);

    /**
     * 没有通过的权限
     */
    void onPermissionDenied(List<String> permissions);
}
