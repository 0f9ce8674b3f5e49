/*
 * Implements IFollowProxy by passing follow, unfollow and status checks to FavorProxyImpl's static
 * calls and turning each IRequestListener<Boolean> result into IFollowListener callbacks. Follow
 * and unfollow succeed only on a non-null true and otherwise fail with code "5". Status checks
 * accept any non-null value and treat error code "108" as not followed. Showing or hiding a follow
 * bar is refused with code "3", and nothing is stored locally.
 */
package com.alibaba.triver;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.FavorProxyImpl;

import java.util.HashMap;

public class TriverFollowProxyImpl implements IFollowProxy {
    public TriverFollowProxyImpl() {
    }

    /**
     * titleBar is not used; only appId and the listener reach the favor request.
     */
    public void doFollow(@NonNull String appId, @Nullable ITitleBar titleBar, @Nullable final IFollowProxy.IFollowListener listener) {
        FavorProxyImpl.addFavor(appId, new IRequestListener<Boolean>() {
            public void onSuccess(Boolean status) {
                // Only a true result counts as followed. For example, onSuccess(false) or
                // onSuccess(null) becomes onFailed("5", "FavorError").
                if(status != null && status.booleanValue()) {
                    if(listener != null) {
                        listener.onSuccess(status);
                    }
                } else if(listener != null) {
                    listener.onFailed("5", "FavorError");
                }

            }

            // With a null listener, both success and failure results are dropped silently.
            public void onFailure(String errCode, String errMsg) {
                if(listener != null) {
                    listener.onFailed(errCode, errMsg);
                }

            }
        });
    }

    public void unFollow(@NonNull String appId, @Nullable ITitleBar titleBar, @Nullable final IFollowProxy.IFollowListener listener) {
        FavorProxyImpl.removeFavor(appId, new IRequestListener<Boolean>() {
            public void onSuccess(Boolean status) {
                // Same rule as doFollow: a removal succeeds only when the result is true.
                if(status != null && status.booleanValue()) {
                    if(listener != null) {
                        listener.onSuccess(status);
                    }
                } else if(listener != null) {
                    listener.onFailed("5", "FavorError");
                }

            }

            public void onFailure(String errCode, String errMsg) {
                if(listener != null) {
                    listener.onFailed(errCode, errMsg);
                }

            }
        });
    }

    public void checkFollowStatus(@NonNull String appId, @Nullable final IFollowProxy.IFollowListener listener) {
        FavorProxyImpl.checkFavor(appId, new IRequestListener<Boolean>() {
            public void onSuccess(Boolean status) {
                // Unlike follow and unfollow, both true and false pass through as success, since
                // either is a valid status.
                if(status != null) {
                    if(listener != null) {
                        listener.onSuccess(status);
                    }
                } else if(listener != null) {
                    listener.onFailed("5", "FavorError");
                }

            }

            public void onFailure(String errCode, String errMsg) {
                if(listener != null) {
                    // Error code "108" is turned into success(false), meaning not followed; any
                    // other code passes through unchanged. TextUtils.equals tolerates a null
                    // errCode.
                    if(TextUtils.equals(errCode, "108")) {
                        listener.onSuccess(Boolean.valueOf(false));
                    } else {
                        listener.onFailed(errCode, errMsg);
                    }
                }

            }
        });
    }

    /**
     * No-op: the given status is not recorded anywhere.
     */
    public void updateFavorStatus(@NonNull String appId, Boolean status) {
    }

    /**
     * Always returns false, whatever the appId and whatever any earlier follow call returned.
     */
    public boolean isFavored(@NonNull String appId) {
        return false;
    }

    public void showFollowBar(Context context, View titleLayout, @NonNull HashMap followInfo, @Nullable IFollowProxy.IFollowListener listener) {
        // Fails at once and synchronously with code "3"; no bar is shown.
        if(listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }

    }

    public void hideFollowBar(HashMap followInfo, @Nullable IFollowProxy.IFollowListener listener) {
        if(listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }

    }
}
