/*
 * Makes two requests through PermissionCheck.requestPermission using one callback that records
 * each answer as text. When every asked permission is held, the callback hears "granted" at once.
 * When one is missing, RequestPermissionActivity is started, and feeding its
 * onRequestPermissionsResult splits the answers into a granted list and a denied list before the
 * screen finishes.
 */
package com.alibaba.retail.permission.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A permission request: what is held answers at once; the rest goes through the request screen to the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckTest {
    @Test
    public void missingPermissionsAreAskedOnTheRequestScreenAndTheAnswersReachTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onPermissionGranted(List<String> permissions) {
                told.add("granted " + permissions);
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
                told.add("denied " + permissions);
            }
        };
        // Robolectric reports permissions as denied unless granted, so from here on only CAMERA is
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheck.getInstance().requestPermission(app, new String[]{Manifest.permission.CAMERA}, callBack);
        // The granted answer arrives synchronously, with no looper idling needed.
        assertEquals("[granted [android.permission.CAMERA]]", told.toString());

        told.clear();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        // CAMERA is held and READ_CONTACTS is not, so this request has to go through the request
        // screen.
        PermissionCheck.getInstance().requestPermission(app, asked, callBack);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<RequestPermissionActivity> screen = Robolectric.buildActivity(RequestPermissionActivity.class, opened).setup();
        // The results are fed in directly, as if the system dialog had answered. They line up with
        // asked by position, so CAMERA is granted and READ_CONTACTS denied.
        screen.get().onRequestPermissionsResult(123, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[granted [android.permission.CAMERA], denied [android.permission.READ_CONTACTS]]", told.toString());
        // The screen closes itself once it has passed the answers on.
        assertTrue(screen.get().isFinishing());
    }
}
