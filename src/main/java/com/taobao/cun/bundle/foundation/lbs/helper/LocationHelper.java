/*
 * Runs location requests as tracked tasks. startLocation checks three runtime permissions, then
 * creates a SingleLocationTask under a fresh random id and records it in two maps before starting
 * it. The returned TaskToken is the handle for stopLocation, which stops the task and drops both
 * entries. SingleLocationTask also calls clearTask itself after a one-shot result. Neither map has
 * locking, so calls rely on the main thread, as annotated.
 */
package com.taobao.cun.bundle.foundation.lbs.helper;

import android.Manifest;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.lbs.R;
import com.taobao.cun.bundle.foundation.lbs.callback.LocationCallback;
import com.taobao.cun.bundle.foundation.lbs.model.LocationOption;
import com.taobao.cun.bundle.foundation.lbs.model.TaskToken;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocationHelper {

    private static final String TAG = "LocationHelper";

    /**
     * key: taskId  value: TaskToken
     */
    private final SparseArray<TaskToken> mTaskIdMap = new SparseArray<>();

    private final Map<TaskToken, SingleLocationTask> locationTaskMap = new HashMap<>();

    /**
     * Holder-class singleton: INSTANCE is built when the JVM first loads InnerHolder, which
     * happens once, on the first getInstance call.
     */
    public static LocationHelper getInstance() {
        return InnerHolder.INSTANCE;
    }

    static class InnerHolder {

        private static final LocationHelper INSTANCE = new LocationHelper();

        private InnerHolder() {
        }
    }

    private LocationHelper() {

    }

    /**
     * 开始定位任务
     *
     * @param locationOption locationOption
     * @param callback       定位回调
     * @return TaskToken if 定位任务启动成功
     */
    @MainThread
    public TaskToken startLocation(@NonNull LocationOption locationOption, @NonNull LocationCallback callback) {
        Logger.d(TAG, "startLocation");
        // A non-empty result is the message for the first missing permission. It is reported with
        // code 1000, and null is returned instead of a token, so callers must handle null.
        String noPermissionDesc = verifyPermission();
        if (!TextUtils.isEmpty(noPermissionDesc)) {
            callback.onLocationFail(1000, noPermissionDesc);
            return null;
        }
        int taskId = newTaskId();
        TaskToken taskToken = new TaskToken(taskId);
        SingleLocationTask locationTask = new SingleLocationTask(taskToken, locationOption, callback);
        // Both maps are filled before the client starts, so a clearTask triggered from the task's
        // callback finds the entries to remove.
        mTaskIdMap.put(taskId, taskToken);
        locationTaskMap.put(taskToken, locationTask);
        locationTask.startLocation();
        return taskToken;
    }

    private int newTaskId() {
        int taskId;
        do {
            // The UUID hashCode gives a random int, and the loop redraws while a live task still
            // holds that id, so active ids stay unique.
            taskId = UUID.randomUUID().hashCode();
        } while (mTaskIdMap.get(taskId) != null);
        return taskId;
    }

    /**
     * 停止定位任务
     *
     * @param taskToken TaskToken
     */
    @MainThread
    public void stopLocation(@NonNull TaskToken taskToken) {
        Logger.d(TAG, "stopLocation");
        SingleLocationTask locationTask = locationTaskMap.get(taskToken);
        if (locationTask != null) {
            locationTask.stopLocation();
        }
        // The task is cleared even when none was found; removing absent keys does nothing, so
        // stopping the same token twice has no further effect.
        clearTask(taskToken);
    }

    @MainThread
    void clearTask(@NonNull TaskToken taskToken) {
        Logger.d(TAG, "clearTask");
        mTaskIdMap.remove(taskToken.getTaskId());
        locationTaskMap.remove(taskToken);
    }

    /**
     * 确认必要权限
     * {@code Manifest.permission.ACCESS_FINE_LOCATION}
     * {@code Manifest.permission.WRITE_EXTERNAL_STORAGE}
     * {@link Manifest.permission#READ_PHONE_STATE}
     *
     * @return String意为错误描述，代表无权限
     */
    @Nullable
    private static String verifyPermission() {
        Context application = CunAppContext.getApplication();
        if (application != null) {
            List<Pair<String, String>> permissions = new ArrayList<Pair<String, String>>();
            permissions.add(new Pair<String, String>(Manifest.permission.ACCESS_FINE_LOCATION,
                    application.getString(R.string.cun_lbs_no_permission_location)));
            permissions.add(new Pair<String, String>(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    application.getString(R.string.cun_lbs_no_permission_storage)));
            permissions.add(
                    new Pair<String, String>(Manifest.permission.READ_PHONE_STATE, application.getString(R.string.cun_lbs_no_permission_phone)));
            // Permissions are checked in list order and the check stops at the first denial. With
            // location granted and storage denied, the storage message is returned and phone state
            // is never checked.
            for (Pair<String, String> pair : permissions) {
                int permisson = ActivityCompat.checkSelfPermission(application, pair.first);
                if (permisson != PermissionChecker.PERMISSION_GRANTED) {
                    return pair.second;
                }
            }
        } else if (CunAppContext.isDebugMode()) {
            // Without an application, debug builds fail here. Release builds fall through to null,
            // which startLocation treats as all permissions granted.
            throw new IllegalStateException("plz init application in CunAppContext!");
        }
        return null;
    }

}
