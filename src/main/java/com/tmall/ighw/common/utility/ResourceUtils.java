/*
 * Converts between pixels and density-independent pixels using the display density. Also looks up
 * resource identifiers by type and name, at run time, in the context's own package.
 */
package com.tmall.ighw.common.utility;

import android.content.Context;

public class ResourceUtils {

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest value: at density 2.0,
     * 101 px gives 50.5 + 0.5 = 51 dp.
     */
    public static int pxToDp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Rounds the same way: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which the cast truncates to
     * 15 px.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, "layout", layoutName);
    }


    public static int getDrawableId(Context context, String drawableName) {
        return getResourceId(context, "drawable", drawableName);
    }

    public static int getStringId(Context context, String stringName) {
        return getResourceId(context, "string", stringName);
    }

    public static int getStyleId(Context context, String styleName) {
        return getResourceId(context, "style", styleName);
    }

    public static int getViewId(Context context, String viewName) {
        return getResourceId(context, "id", viewName);
    }

    public static int getDimenId(Context context, String dimenId) {
        return getResourceId(context, "dimen", dimenId);
    }

    public static int getColorId(Context context, String colorId) {
        return getResourceId(context, "color", colorId);
    }

    public static int getArrayId(Context context, String arrayId) {
        return getResourceId(context, "array", arrayId);
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, so every getter here
     * returns 0 for an unknown name instead of throwing.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
