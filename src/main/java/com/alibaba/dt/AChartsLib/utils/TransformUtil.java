/*
 * Maps chart data values to on-screen pixels and back. It builds an android.graphics.Matrix from
 * the chart's data range, its content size and the ViewportHandler block margins, then applies the
 * chart's current zoom-and-pan matrix. The calculate methods only append steps to the shared
 * mTransformMatrix. Every mapping method therefore calls one of them, applies the result to a Path
 * or point array, and resets the matrix to identity for the next call. A position argument chooses
 * whether an axis follows only horizontal zoom, only vertical zoom, or the full zoom. Helpers also
 * swap or rotate geometry for orientation changes and interleave x and y lists into one point
 * array.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.List;

/**
 * 实现所有有关坐标系转换的功能的类
 */

public class TransformUtil {
    public final static String TAG = "TransformUtil";

    /**
     * Shared working matrix. It must be identity before any calculate method runs, because those
     * methods only post-multiply onto it, and the mapping methods below reset it after each use.
     */
    private Matrix mTransformMatrix;
    private Chart mChart;

    /**
     * Axis positions read by effectTransAndScale; any other value, such as the -1 passed by the
     * plain mapping methods, applies the whole zoom-and-pan matrix.
     */
    public final static int POSITION_TOP = 1;
    public final static int POSITION_BOTTOM = 2;
    public final static int POSITION_LEFT = 3;
    public final static int POSITION_RIGHT = 4;

    public TransformUtil (Chart chart) {
        mTransformMatrix = new Matrix();
        mChart = null;
        mChart = chart;
    }

    /**
     * 计算转换矩阵
     */
    public void calculateTransMatrix () {
        // Without chart data the matrix is left as it was, so a following map uses whatever it
        // already holds, which is identity after a reset.
        ChartData chartData = mChart.getChartData();
        if (chartData == null) {
            return;
        }

        // maxX must differ from minX and maxY from minY, or the scale factors divide by zero. Take
        // data x 0..10 and y 0..100 in the 350x250 area worked out below, with identity zoom.
        // Point (5, 50) becomes (175, -125) after scaling by 35 and -2.5, then (175, 175) after
        // adding the content height 300, and ends at (215, 145) after the final shift by (40,
        // -30). On the same path y=100 lands on 20, the top block edge, and y=0 lands on 270.
        float minX = (float) chartData.getMinX();
        float maxX = (float) chartData.getMaxX();

        float minY = (float) chartData.getMinY();
        float maxY = (float) chartData.getMaxY();

        /**
         * 获取那些区块的大小
         */
        float dx = mChart.getViewportHandler().getBlockStartLeft();
        float dy = mChart.getViewportHandler().getBlockStartBottom();

        /**
         * 绘制面积的大小并且通过矩阵转换出实际的坐标
         */
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // The plot area is the content size minus the blocks on both sides; content 400x300 with
        // blocks left 40, right 10, top 20 and bottom 30 gives 350x250.
        float drawWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() -
                viewportHandler.getBlockStartLeft();
        float drawHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() -
                viewportHandler.getBlockStartTop();

        /**
         * 先移动到原点对齐
         */
        mTransformMatrix.postTranslate(-minX, -minY);

        /**
         * 对于实际数据进行缩放到实际显示大小范围
         */
        mTransformMatrix.postScale(drawWidth / (maxX - minX), -(drawHeight / (maxY - minY)));

        /**
         * 因为Y轴方向相反，所以要调整一下，进行镜像变换，然后进行Y轴方向的平移
         */
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());

        /*进行scale和translate效果*/
        effectTransAndScale(-1);

        /**
         * 最后加上Y轴和X轴的偏移
         */
        mTransformMatrix.postTranslate(dx, -dy);
    }

    /**
     * Same pipeline as calculateTransMatrix, but the zoom step is limited by position. An axis
     * along the top or bottom follows only horizontal zoom and pan, and one along the left or
     * right only vertical.
     */
    public void calculateTransMatrixForAxis (int position) {
        ChartData chartData = mChart.getChartData();
        if (chartData == null) {
            return;
        }

        float minX = (float) chartData.getMinX();
        float maxX = (float) chartData.getMaxX();

        float minY = (float) chartData.getMinY();
        float maxY = (float) chartData.getMaxY();

        /**
         * 获取那些区块的大小
         */
        float dx = mChart.getViewportHandler().getBlockStartLeft();
        float dy = mChart.getViewportHandler().getBlockStartBottom();

        /**
         * 绘制面积的大小并且通过矩阵转换出实际的坐标
         */
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float drawWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() -
                viewportHandler.getBlockStartLeft();
        float drawHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() -
                viewportHandler.getBlockStartTop();

        /**
         * 先移动到原点对齐
         */
        mTransformMatrix.postTranslate(-minX, -minY);

        /**
         * 对于实际数据进行缩放到实际显示大小范围
         */
        mTransformMatrix.postScale(drawWidth / (maxX - minX), -(drawHeight / (maxY - minY)));

        /**
         * 因为Y轴方向相反，所以要调整一下，进行镜像变换，然后进行Y轴方向的平移
         */
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());

        /*进行scale和translate效果*/
        effectTransAndScale(position);

        /**
         * 最后加上Y轴和X轴的偏移
         */
        mTransformMatrix.postTranslate(dx, -dy);
    }

    /**
     * 计算横向滚动时的目标矩阵
     * @param srcPath 原始Path
     * @param targetMatrix 目标矩阵
     */
    public void calculateHorizontalMatrix (Path srcPath, Matrix targetMatrix) {
        // Points are first mapped by the inverse of targetMatrix, then through the data-to-pixel
        // steps, then by targetMatrix itself. If targetMatrix cannot be inverted, invert leaves
        // srcMatrix as identity and only the forward steps and targetMatrix apply.
        Matrix srcMatrix = new Matrix();
        targetMatrix.invert(srcMatrix);
        mTransformMatrix.postConcat(srcMatrix);
        calculateTransMatrix();
        mTransformMatrix.postConcat(targetMatrix);
        srcPath.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * 计算最大值最小值的数据转换矩阵
     * @param minX 最小X轴数据值
     * @param maxX 最大X轴数据值
     * @param minY 最小Y轴数据值
     * @param maxY 最大Y轴数据值
     */
    public void calculateTransMatrixWithMinAndMax (float minX, float maxX, float minY, float maxY, int position) {
        /**
         * 获取那些区块的大小
         */
        float dx = mChart.getViewportHandler().getBlockStartLeft();
        // Same pipeline as calculateTransMatrix, but it uses the caller's data range instead of
        // the chart data's, so it has no chart-data null check; position limits the zoom as in
        // calculateTransMatrixForAxis.
        float dy = mChart.getViewportHandler().getBlockStartBottom();
        /**
         * 绘制面积的大小并且通过矩阵转换出实际的坐标
         */
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float drawWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() -
                viewportHandler.getBlockStartLeft();
        float drawHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() -
                viewportHandler.getBlockStartTop();

        /**
         * 先移动到原点对齐
         */
        mTransformMatrix.postTranslate(-minX, -minY);

        /**
         * 对于实际数据进行缩放到实际显示大小范围
         */
        mTransformMatrix.postScale(drawWidth / (maxX - minX), -(drawHeight / (maxY - minY)));

        /**
         * 因为Y轴方向相反，所以要调整一下，进行镜像变换，然后进行Y轴方向的平移
         */
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());

        /*进行scale和translate效果*/
        effectTransAndScale(position);
        /**
         * 最后加上Y轴和X轴的偏移
         */
        mTransformMatrix.postTranslate(dx, -dy);
    }


    /**
     * 按给定的最大最小值计算方向变化时使用的转换矩阵
     */
    public void calculateTransMatrixWidthOrientationChange (float minX, float maxX, float minY, float maxY) {
        /**
         * 获取那些区块的大小
         */
        float dx = mChart.getViewportHandler().getBlockStartLeft();
        // Builds the same matrix that calculateTransMatrixWithMinAndMax builds with position -1,
        // so the full zoom-and-pan matrix is applied.
        float dy = mChart.getViewportHandler().getBlockStartBottom();
        /**
         * 绘制面积的大小并且通过矩阵转换出实际的坐标
         */
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float drawWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() -
                viewportHandler.getBlockStartLeft();
        float drawHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() -
                viewportHandler.getBlockStartTop();

        /**
         * 先移动到原点对齐
         */
        mTransformMatrix.postTranslate(-minX, -minY);

        /**
         * 对于实际数据进行缩放到实际显示大小范围
         */
        mTransformMatrix.postScale(drawWidth / (maxX - minX), -(drawHeight / (maxY - minY)));

        /**
         * 因为Y轴方向相反，所以要调整一下，进行镜像变换，然后进行Y轴方向的平移
         */
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());

        /*进行scale和translate效果*/
        effectTransAndScale(-1);

        /**
         * 最后加上Y轴和X轴的偏移
         */
        mTransformMatrix.postTranslate(dx, -dy);
    }
    /**
     * 通过坐标系中的数值，转换成View的点，将结果放到参数中返回
     * @param srcPath 原始的Path
     */
    public void transValueToPx (Path srcPath) {
        // Maps a Path of data values to pixels in place, using the chart data's range; the reset
        // afterwards lets the next call start from identity.
        calculateTransMatrix();
        srcPath.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * Same as transValueToPx, but the zoom is limited by the axis position.
     */
    public void transValueToPxWithPosition (Path srcPath, int position) {
        calculateTransMatrixForAxis(position);
        srcPath.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * pts holds x,y pairs, which are mapped in place.
     */
    public void pointValueToPx (float[] pts) {
        calculateTransMatrix();
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    public void transValueToPxWithOrientationChanged(Path srcPath, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWidthOrientationChange(minX, maxX, minY, maxY);
        srcPath.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * Uses the caller's range rather than the chart data's, with the full zoom applied.
     */
    public void transValueToPx (Path srcPath, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY, -1);
        srcPath.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixel(float[] pointValues, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY, -1);
        mTransformMatrix.mapPoints(pointValues);
        mTransformMatrix.reset();
    }
    
    /**
     * Point-array form of the range-based mapping, with the zoom limited by position.
     */
    public void pointValuesToPixelForAxis (float[] pointValues, float minX, float maxX, float minY, float maxY, int position) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY, position);
        mTransformMatrix.mapPoints(pointValues);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixel(float[] pointValues) {
        calculateTransMatrix();
        mTransformMatrix.mapPoints(pointValues);
        mTransformMatrix.reset();
    }

    /**
     * 像素点转换成图表中的点坐标值
     * @param pointValues 原始的像素点
     */
    public void pixelToValues (float[] pointValues) {
        // Pixel-to-value mapping goes through the inverse of the forward matrix. If that matrix
        // cannot be inverted, for example with a zero-size plot area, inverse stays identity and
        // the pixels come back unchanged.
        calculateTransMatrix();
        Matrix inverse = new Matrix();
        mTransformMatrix.invert(inverse);
        inverse.mapPoints(pointValues);
        mTransformMatrix.reset();
    }

    /**
     * Same inverse mapping, built from a caller-given range.
     */
    public void pixelToValuesWithMinAndMax (float[] pointValues, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY, -1);
        Matrix inverse = new Matrix();
        mTransformMatrix.invert(inverse);
        inverse.mapPoints(pointValues);
        mTransformMatrix.reset();
    }

    /**
     * 实现一个翻转坐标系的效果
     */
    public void orientionChange (Path srcPath) {
        // Rotating 90 degrees maps (x, y) to (-y, x), and the mirror then gives (y, x), so
        // together the two steps swap the coordinates: (3, 7) becomes (7, 3). No chart state is
        // used.
        Matrix change = new Matrix();
        change.postRotate(90f);
        change.postScale(-1, 1);
        srcPath.transform(change);
    }

    /**
     * 旋转坐标系并进行缩放显示
     */
    public void orientionChangeAndScale (Path srcPath) {
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float drawWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() -
                viewportHandler.getBlockStartLeft();
        float drawHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() -
                viewportHandler.getBlockStartTop();

        // px and py are the centre of the plot area. With the sizes above, px = 400 - 175 - 10 =
        // 215 and py = 300 - 125 - 30 = 145.
        float px = mChart.getContentWidth() - drawWidth / 2 - viewportHandler.getBlockStartRight();
        float py = mChart.getContentHeight() - drawHeight / 2 - viewportHandler.getBlockStartBottom();

        Matrix change = new Matrix();
        // Rotating 90 degrees about the centre turns the plot's width into height. The scale by
        // drawWidth/drawHeight in x and drawHeight/drawWidth in y about the same centre stretches
        // it back to fill the area: a 350-pixel horizontal span through the centre becomes
        // vertical and is scaled by 250/350 to 250 pixels. Both sizes must be non-zero.
        change.preRotate(90, px, py);
        change.postScale(drawWidth / drawHeight, drawHeight / drawWidth, px, py);
        srcPath.transform(change);
    }

    /**
     * Point-array counterpart of orientionChangeAndScale; it maps x,y pairs in place with the same
     * rotation and scale.
     */
    public void pointOrientionChangeAndScale(float[] pts) {
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float drawWidth = mChart.getContentWidth() - viewportHandler.getBlockStartRight() -
                viewportHandler.getBlockStartLeft();
        float drawHeight = mChart.getContentHeight() - viewportHandler.getBlockStartBottom() -
                viewportHandler.getBlockStartTop();

        float px = mChart.getContentWidth() - drawWidth / 2 - viewportHandler.getBlockStartRight();
        float py = mChart.getContentHeight() - drawHeight / 2 - viewportHandler.getBlockStartBottom();

        Matrix change = new Matrix();
        change.preRotate(90, px, py);
        change.postScale(drawWidth / drawHeight, drawHeight / drawWidth, px, py);
        change.mapPoints(pts);
    }

    /**
     * Interleaves the lists as x0, y0, x1, y1 and so on, returning null if either list is null or
     * empty. The array is sized from xs, so when ys is shorter the trailing slots stay 0: xs [1,
     * 2, 3] with ys [10, 20] gives [1, 10, 2, 20, 0, 0]. Entries in ys beyond the length of xs are
     * ignored.
     */
    public float[] xyArray2xyJoinArray (List<Double> xs, List<ChartEntry<Double>> ys) {
        if (null == xs || 0 == xs.size() || null == ys || 0 == ys.size()) {
            return null;
        }
        float [] targetJoinArray = new float[xs.size() * 2];
        int index = 0;
        for (int i = 0; i < xs.size() && i < ys.size(); i++) {
            targetJoinArray[index++] = xs.get(i).floatValue();
            if (null == ys) {
                targetJoinArray[index++] = -1.0f;
            } else {
                targetJoinArray[index++] = ys.get(i).getValue().floatValue();
            }
        }
        return targetJoinArray;
    }

    /**
     * The chart's scale-and-translate matrix is read through getValues, where index 0 is the x
     * scale, 2 the x translation, 4 the y scale and 5 the y translation. Top and bottom axes take
     * only the x pair, and left and right axes only the y pair. Any other position concatenates
     * the whole matrix.
     */
    public void effectTransAndScale(int position) {
        Matrix scaleMatrix = mChart.getScaleAndTransMatrix();
        float [] tempValues = new float[9];
        scaleMatrix.getValues(tempValues);
        switch (position) {
            case POSITION_TOP:
            case POSITION_BOTTOM:
                mTransformMatrix.postScale(tempValues[0], 1);
                mTransformMatrix.postTranslate(tempValues[2], 0);
                break;
            case POSITION_LEFT:
            case POSITION_RIGHT:
                mTransformMatrix.postScale(1, tempValues[4]);
                mTransformMatrix.postTranslate(0, tempValues[5]);
                break;
            default:
                mTransformMatrix.postConcat(scaleMatrix);
                break;
        }
    }
}
