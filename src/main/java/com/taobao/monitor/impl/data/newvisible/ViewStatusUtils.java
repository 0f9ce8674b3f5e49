/*
 * Builds string descriptors of a view: its simple class name, its hashCode, the names of its
 * reportable drawables, its region clipped to the screen, and the chain of class names from the
 * view up to a root. Each public method throws IllegalArgumentException for a null view.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.taobao.monitor.impl.data.ViewUtils;

public class ViewStatusUtils {


    public static String getViewClassName(View view){
        if (view == null){
           throw  new IllegalArgumentException();
        }

       return view.getClass().getSimpleName();
    }

    public static String getViewHash(View view){
        if (view == null){
            throw  new IllegalArgumentException();
        }

        return view.hashCode()+"";
    }

    public static String getViewDrawableInfo(View view){
        if (view == null){
            throw  new IllegalArgumentException();
        }
        return getDrawableNames(view);
    }

    public static String getViewRegion(View rootView, View mView){
        if (mView == null || rootView == null){
            throw  new IllegalArgumentException();
        }

        // Left and top are floored at 0, and right and bottom are capped at the screen size, so
        // parts off screen are cut away. Example: x -50, width 200 and screen width 1080 give left
        // 0 and right 150.
        int[] location = ViewUtils.getViewLocation(mView,rootView);
        int left = Math.max(0, location[0]);
        int right = Math.min(ViewUtils.screenWidth,location[0] + mView.getWidth());
        int top = Math.max(0, location[1]);
        int bottom = Math.min(ViewUtils.screenHeight,location[1] + mView.getHeight());

        StringBuilder stringBuilder = new StringBuilder();
        // Order is top, right, bottom, left, each preceded by an underscore; for example, y 0 and
        // height 300 with the numbers above give "_0_150_300_0".
        stringBuilder.append("_").append(top).append("_").append(right).append("_").append(bottom).append("_").append(left);
        return  stringBuilder.toString();
    }

    public static String getViewPath(View rootContainer, View mView) {

        if (mView == null || rootContainer == null){
            throw  new IllegalArgumentException();
        }

        StringBuilder pathStringBuil = new StringBuilder();
        View view = mView;

        // Class names are joined with no separator, starting at mView and excluding rootContainer.
        // The walk stops at a parent that is not a View, so a root outside the chain yields every
        // ancestor up to the top.
        while (view != null && view != rootContainer){
            pathStringBuil.append(view.getClass().getSimpleName());
            if(view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
        }

        return pathStringBuil.toString();
    }

    private static String getDrawableNames(View view) {
        StringBuilder drawableNamesBuilder = new StringBuilder();
        Drawable background = view.getBackground();
        // On API 23 and above, a DrawableWrapper is unwrapped one level so that the wrapped
        // drawable's class is reported instead of the wrapper's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (background instanceof DrawableWrapper)) {
            background = ((DrawableWrapper) background).getDrawable();
        }
        if (isReportableDrawable(background)) {
            drawableNamesBuilder.append(background.getClass().getSimpleName());
        }

        // For an ImageView, the content drawable's name is appended directly after the
        // background's, with no separator.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (drawable instanceof DrawableWrapper)) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            }

            if (isReportableDrawable(drawable)) {
                drawableNamesBuilder.append(drawable.getClass().getSimpleName());
            }
        }

        return drawableNamesBuilder.toString();
    }

    private static boolean isReportableDrawable(Drawable drawable) {
        // Excludes null drawables, ColorDrawable instances and any class whose simple name is
        // BorderDrawable.
        return drawable != null && !drawable.getClass().getSimpleName().equals("BorderDrawable") && !(drawable instanceof ColorDrawable);
    }

}
