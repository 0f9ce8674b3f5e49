/*
 * Unifies the platform and UC file chooser parameter types behind one class. Each constructor sets
 * one of the two final fields and nulls the other. The public getters dispatch to whichever field
 * is non-null, checking the platform field first. The two conversion methods return live adapters
 * whose methods call these getters, so values are read again on every call and are not copied. On
 * the platform side, API levels below Lollipop get fixed defaults instead of calls into the
 * wrapped object.
 */
package com.tmall.ighw.wc.webkit;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebChromeClient;

public class FileChooserParamsHolder {
    private final WebChromeClient.FileChooserParams mFileChooserParams;
    private final com.uc.webview.export.WebChromeClient.FileChooserParams mUcFileChooserParams;

    /**
     * A null argument leaves both fields null, and every getter then throws NullPointerException.
     */
    FileChooserParamsHolder(WebChromeClient.FileChooserParams FileChooserParams) {
        mFileChooserParams = FileChooserParams;
        mUcFileChooserParams = null;
    }

    FileChooserParamsHolder(com.uc.webview.export.WebChromeClient.FileChooserParams ucFileChooserParams) {
        mUcFileChooserParams = ucFileChooserParams;
        mFileChooserParams = null;
    }

    /**
     * Each method of the anonymous subclass delegates to this holder, so a holder wrapping UC
     * parameters can be passed where the platform type is expected.
     */
    WebChromeClient.FileChooserParams toFileChooserParams() {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return FileChooserParamsHolder.this.getMode();
            }

            @Override
            public String[] getAcceptTypes() {
                return FileChooserParamsHolder.this.getAcceptTypes();
            }

            @Override
            public boolean isCaptureEnabled() {
                return FileChooserParamsHolder.this.isCaptureEnabled();
            }

            @Override
            public CharSequence getTitle() {
                return FileChooserParamsHolder.this.getTitle();
            }

            @Override
            public String getFilenameHint() {
                return FileChooserParamsHolder.this.getFilenameHint();
            }

            @Override
            public Intent createIntent() {
                return FileChooserParamsHolder.this.createIntent();
            }
        };
    }

    /**
     * Mirror of toFileChooserParams that yields the UC type, so parameters received from the
     * platform engine can be passed to UC-facing code.
     */
    com.uc.webview.export.WebChromeClient.FileChooserParams toUcFileChooserParams() {
        return new com.uc.webview.export.WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return FileChooserParamsHolder.this.getMode();
            }

            @Override
            public String[] getAcceptTypes() {
                return FileChooserParamsHolder.this.getAcceptTypes();
            }

            @Override
            public boolean isCaptureEnabled() {
                return FileChooserParamsHolder.this.isCaptureEnabled();
            }

            @Override
            public CharSequence getTitle() {
                return FileChooserParamsHolder.this.getTitle();
            }

            @Override
            public String getFilenameHint() {
                return FileChooserParamsHolder.this.getFilenameHint();
            }

            @Override
            public Intent createIntent() {
                return FileChooserParamsHolder.this.createIntent();
            }
        };
    }

    public int getMode() {
        if (mFileChooserParams != null) {
            // Below Lollipop the wrapped object is never called and 0 is returned; otherwise the
            // value passes through unchanged. For example, SDK_INT 19 gives 0, while SDK_INT 21
            // gives the platform's own mode.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? mFileChooserParams.getMode() : 0;
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getMode();
        } else {
            // Reached only when the constructor argument was null.
            throw new NullPointerException();
        }
    }

    public String[] getAcceptTypes() {
        if (mFileChooserParams != null) {
            // Same version gate: below Lollipop null is returned, so callers must handle a null
            // array, not just an empty one.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? mFileChooserParams.getAcceptTypes() : null;
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getAcceptTypes();
        } else {
            throw new NullPointerException();
        }
    }

    public boolean isCaptureEnabled() {
        if (mFileChooserParams != null) {
            // Below Lollipop capture is reported as disabled.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? mFileChooserParams.isCaptureEnabled() : false;
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.isCaptureEnabled();
        } else {
            throw new NullPointerException();
        }
    }

    public CharSequence getTitle() {
        if (mFileChooserParams != null) {
            // Null below Lollipop, so display code must allow a missing title.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? mFileChooserParams.getTitle() : null;
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getTitle();
        } else {
            throw new NullPointerException();
        }
    }

    public String getFilenameHint() {
        if (mFileChooserParams != null) {
            // Null below Lollipop, with no substitute hint.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? mFileChooserParams.getFilenameHint() : null;
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.getFilenameHint();
        } else {
            throw new NullPointerException();
        }
    }

    public Intent createIntent() {
        if (mFileChooserParams != null) {
            // Below Lollipop no Intent is built and null is returned, so callers that launch the
            // result must check it first.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? mFileChooserParams.createIntent() : null;
        } else if (mUcFileChooserParams != null) {
            return mUcFileChooserParams.createIntent();
        } else {
            throw new NullPointerException();
        }
    }
}
