/*
 * Runs a step-by-step guide over an Activity. start adds a full-screen SpotlightView to the
 * window's decor view, which dims the screen, clears a circle around the current target's anchor
 * and shows that target's explanation view. Each click on the overlay fades in the next target,
 * and after the last one the overlay removes itself and the ended listener is called. The inner
 * view reads targets, duration and interpolator from the enclosing Spotlight at each step.
 */
package com.taobao.cun.ui.guideview;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 新手引导：页面上盖一层半透明遮罩，依次照亮每个目标并显示它的说明；点一下换下一个，
 * 最后一个点掉后遮罩移除并回调 OnSpotlightEndedListener
 */
public class Spotlight {

    /**
     * Weak reference, so this object does not keep the Activity reachable; start does nothing once
     * it has been collected.
     */
    private final WeakReference<Activity> activityRef;
    private CustomTarget[] targets = new CustomTarget[0];
    /**
     * Fade-in length in milliseconds for each step.
     */
    private long duration = 300;
    private TimeInterpolator animation;
    private OnSpotlightEndedListener endedListener;

    private Spotlight(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(CustomTarget... targets) {
        // The varargs array is stored as passed; an empty one makes start show nothing.
        this.targets = targets;
        return this;
    }

    public Spotlight setOnSpotlightEndedListener(OnSpotlightEndedListener listener) {
        this.endedListener = listener;
        return this;
    }

    public void start() {
        Activity activity = activityRef.get();
        // With no Activity or no targets, nothing is added and the ended listener is not called.
        if (activity == null || targets.length == 0) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SpotlightView spotlightView = new SpotlightView(activity);
        decor.addView(spotlightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // The guide begins at the first target.
        spotlightView.show(0);
    }

    private class SpotlightView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int index;

        SpotlightView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this lets the dimming and the circle be drawn.
            setWillNotDraw(false);
            // A software layer gives the view its own buffer, so the CLEAR circle erases only this
            // view's dimming and the page beneath shows through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // A click anywhere on the overlay advances the guide.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }

        void show(int index) {
            this.index = index;
            // Only the current target's explanation view is kept as a child.
            removeAllViews();
            View view = targets[index].view;
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // Resetting alpha to 0 before animating makes each step fade in from transparent.
            setAlpha(0f);
            animate().alpha(1f).setDuration(duration).setInterpolator(animation).start();
            // Redraw so the cleared circle moves to the new anchor.
            invalidate();
        }

        void next() {
            // E.g. with 3 targets, clicks at index 0 and 1 show the next target, and the click at
            // index 2 ends the guide.
            if (index + 1 < targets.length) {
                show(index + 1);
                return;
            }
            ((ViewGroup) getParent()).removeView(this);
            if (endedListener != null) {
                endedListener.onEnded();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The whole view is dimmed first, then the circle erases part of it.
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            CustomTarget target = targets[index];
            // A target without an anchor dims the full screen and shows only its view.
            if (target.anchor != null) {
                PointF point = target.getPoint();
                canvas.drawCircle(point.x, point.y, target.radius, clearPaint);
            }
        }
    }
}
