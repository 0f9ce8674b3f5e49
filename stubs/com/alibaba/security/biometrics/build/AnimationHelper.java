/*
 * Stand-in for the liveness SDK: its view animations.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class AnimationHelper {

    public static void startDrawableAnimation(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public static void stopDrawableAnimation(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /** Shows the view, fading it in over duration ms. */
    public static void showAnimated(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        alphaAnimate(view, 0f, 1f, duration, null);
    }

    public static void alphaAnimate(View view, float from, float to, int duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void scaleAndAlphaAnimate(View view, float fromScale, float toScale, float fromAlpha, float toAlpha,
                                            int duration, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        set.setFillAfter(true);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }
}
