package com.taobao.browser.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.taobao.browser.utils.BrowserUtil;
import com.taobao.cun.CunAppContext;

/**
 * One item of the browser's title bar menu: a title, or an icon (a drawable, an icon-font glyph or
 * a picture the page sends as base64), with what a click does.
 */
public class ActionBarMenuItem {
    public String title;
    public int iconResId = -1;
    public int iconFontId = -1;
    public Bitmap iconBitemap;
    public View.OnClickListener onClickListener;
    public Intent data;

    /** The app's drawable of that name; its id, or -1. */
    public int setIconResId(String name) {
        int id = name == null ? 0 : CunAppContext.getApplication().getResources()
                .getIdentifier(name, "drawable", CunAppContext.getApplication().getPackageName());
        iconResId = id > 0 ? id : -1;
        return iconResId;
    }

    /** The icon-font glyph of that name; its string id, or -1. */
    public int setIconFontId(String name) {
        int id = BrowserUtil.getIconFontId(name);
        iconFontId = id > 0 ? id : -1;
        return iconFontId;
    }

    /** A picture given as base64 (optionally a "data:" URL), scaled to the bar's height. */
    public boolean setIconBitmap(String icon, float height) {
        if (icon == null) {
            return false;
        }
        String b64 = icon.startsWith("data:") ? icon.substring(icon.indexOf(',') + 1) : icon;
        byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return false;
        }
        if (height > 0 && bitmap.getHeight() > 0) {
            int h = (int) (height * 0.6f);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * h / bitmap.getHeight()), Math.max(1, h), true);
        }
        iconBitemap = bitmap;
        return true;
    }

    /** As setIconBitmap, for input that may not be base64 at all. */
    public boolean setIconBitmapBySafe(String icon, float height) {
        try {
            return setIconBitmap(icon, height);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
