/*
 * Drives chart animations with a ValueAnimator. On each frame it stores the animated fraction as a
 * factor the chart can read, flags the chart's graphic buffer for redraw, blocks touch and
 * invalidates the view. Touch is re-enabled when a run ends or is cancelled. Only one animator is
 * live at a time, because starting a run first cancels and drops the previous one.
 */
package com.alibaba.dt.AChartsLib.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;

public class ChartAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener{

    //在动画没启动时，默认因子值为1
    private float animationFactor = 0f;

    private ValueAnimator valueAnimator;

    private long defaultDuration = 500;

    private Chart mChart;

    private ChartData mOriginChartData = null;

    public ChartAnimator(Chart decriptChart){
        mChart = decriptChart;
    }

    public ValueAnimator getValueAnimator(){
        return valueAnimator;
    }

    /**
     * Before any run, or after stopAnimation clears the animator, this reports 1 so the chart
     * draws in full; otherwise it reports the last fraction stored by onAnimationUpdate.
     */
    public float getAnimationFactor(){
        if(valueAnimator==null){
            return 1f;
        }else{
            return animationFactor;
        }
    }

    /**
     * Cancelling the old run fires onAnimationCancel, which re-enables touch, before the new
     * animator is built. The new run plays once over defaultDuration (500 ms) with ease-in-out
     * timing.
     */
    public void startAnimation(float startFactor,float endFactor){
        if(isAnimationRunning()){
            stopAnimation();
        }

        valueAnimator = ValueAnimator.ofFloat(startFactor,endFactor);
        valueAnimator.setDuration(defaultDuration).setStartDelay(0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(this);
        valueAnimator.addListener(this);
        valueAnimator.start();
    }

    public boolean isAnimationRunning(){
        if(valueAnimator==null){
            return false;
        }
        return valueAnimator.isRunning();
    }

    public void stopAnimation(){
        if(valueAnimator!=null){
            valueAnimator.cancel();
            // Dropping the reference makes getAnimationFactor fall back to 1 and
            // isAnimationRunning report false.
            valueAnimator = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        mChart.setIsTouchable(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        mChart.setIsTouchable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // With the accelerate-decelerate interpolator this fraction moves from 0 toward 1 over the
        // run, for example 0.5 at the midpoint.
        animationFactor = animator.getAnimatedFraction();
        // Only axis and polar charts have their graphic buffer flagged and touch disabled; any
        // other Chart is only invalidated below, on API 16 and above.
        if (mChart instanceof BaseAxisChart)
        {
            BaseAxisChart axisChart = (BaseAxisChart)mChart;
            axisChart.getmChartGraphicBuffer().setIsNeedUpdate(true);
            mChart.setIsTouchable(false);
        }

        if (mChart instanceof PolarChartBase)
        {
            PolarChartBase polarChartBase = (PolarChartBase)mChart;
            polarChartBase.getmChartGraphicBuffer().setIsNeedUpdate(true);
            mChart.setIsTouchable(false);

        }

        if(Build.VERSION.SDK_INT >= 16){
            mChart.invalidate();
        }
    }
}
