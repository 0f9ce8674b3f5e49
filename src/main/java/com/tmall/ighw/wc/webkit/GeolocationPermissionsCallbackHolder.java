/*
 * Lets one object stand for a geolocation permission callback from either the platform or the UC
 * engine. Each constructor fills one field. invoke forwards the origin and both flags to whichever
 * field is set. The adapters wrap this holder back into either engine's callback type, so an
 * answer given through one API reaches the other.
 */
package com.tmall.ighw.wc.webkit;

import android.webkit.GeolocationPermissions;

public class GeolocationPermissionsCallbackHolder {
    private final GeolocationPermissions.Callback mCallback;
    private final com.uc.webview.export.GeolocationPermissions.Callback mUcCallback;

    GeolocationPermissionsCallbackHolder(GeolocationPermissions.Callback webkitCallback) {
        this.mCallback = webkitCallback;
        this.mUcCallback = null;
    }

    GeolocationPermissionsCallbackHolder(com.uc.webview.export.GeolocationPermissions.Callback ucCallback) {
        this.mUcCallback = ucCallback;
        this.mCallback = null;
    }

    /**
     * The adapter forwards to invoke, so a platform callback can be answered through the UC
     * interface.
     */
    com.uc.webview.export.GeolocationPermissions.Callback toUcGeolocationPermissionsCallback() {
        return new com.uc.webview.export.GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                GeolocationPermissionsCallbackHolder.this.invoke(origin, allow, retain);
            }
        };
    }

    GeolocationPermissions.Callback toGeolocationPermissionsCallback() {
        return new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                GeolocationPermissionsCallbackHolder.this.invoke(origin, allow, retain);
            }
        };
    }

    public void invoke(String origin, boolean allow, boolean retain) {
        // The UC field is checked first. A null constructor argument leaves both fields null and
        // ends in NullPointerException.
        if (this.mUcCallback != null) {
            this.mUcCallback.invoke(origin, allow, retain);
        } else if (this.mCallback != null) {
            this.mCallback.invoke(origin, allow, retain);
        } else {
            throw new NullPointerException();
        }
    }

}
