// Stand-in for the social share SDK (see README, stand-ins). The SDK hands the share to the
// target's app through that app's own SDK, which is not here: when the app is installed it gets
// the text and link as a plain ACTION_SEND and the share counts as done; when it isn't, the
// listener gets an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;
    private UMImage image;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform.getName() + " is not installed"));
            }
            return;
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[] {text, web == null ? null : web.title, web == null ? null : web.description,
                web == null ? (image == null ? null : image.url) : web.url}) {
            if (part != null && part.length() > 0) {
                body.append(body.length() > 0 ? " " : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        activity.startActivity(intent);
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
