package com.taobao.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.View;

import com.taobao.cun.CunAppContext;

/**
 * Helpers of the browser screen: icon-font glyphs, the page meta script, shortcuts, view pictures.
 */
public class BrowserUtil {

    /** The string resource holding the icon-font glyph of that name; 0 if none. */
    public static int getIconFontId(String name) {
        if (name == null) {
            return 0;
        }
        Context app = CunAppContext.getApplication();
        return app.getResources().getIdentifier("uik_icon_" + name, "string", app.getPackageName());
    }

    /** A script returning the page's meta tags as a JSON object, name to content. */
    public static String getMetaDataScript() {
        return "(function(){var r={};var m=document.getElementsByTagName('meta');"
                + "for(var i=0;i<m.length;i++){var n=m[i].getAttribute('name');"
                + "if(n){r[n]=m[i].getAttribute('content')||'';}}return JSON.stringify(r);})()";
    }

    /** Puts a shortcut to the URL on the home screen, where the launcher allows it. */
    public static void createShortCut(Context context, String url, String title, Bitmap icon) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || url == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, url)
                .setShortLabel(title == null || title.isEmpty() ? url : title)
                .setIntent(intent);
        if (icon != null) {
            builder.setIcon(Icon.createWithBitmap(icon));
        }
        manager.requestPinShortcut(builder.build(), null);
    }

    /** Draws a view that is not laid out yet into a bitmap of its measured size. */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
