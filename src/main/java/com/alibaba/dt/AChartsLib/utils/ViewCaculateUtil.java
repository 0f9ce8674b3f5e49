/*
 * Static helpers that decide whether a marker view placed at a point fits within the chart view's
 * bounds, and if not, by how much it overflows. Each method builds the bounds from the chart's
 * getTop, getLeft, getRight and getBottom, so locations must be in the same coordinate space as
 * those layout positions. On a null argument, or when locations has fewer than two values, the
 * check methods return false and the offset methods return 0. The methods differ in how far the
 * marker is taken to reach from the point: half its size, its full size, or a mix per axis.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * 计算View位置的工具类
 */

public class ViewCaculateUtil {
    /**
     * 判断马克点View是否位于图表内部
     * @param chartView  图表View
     * @param markerView 标记markerView
     * @param locations  坐标点
     * @param vertical   是否竖排
     */
    public static boolean isMarkerViewInSideView (Chart chartView, View markerView, float [] locations, boolean vertical) {
        // locations[0] is x and locations[1] is y. In vertical mode the marker reaches half its
        // measured height above and below y; otherwise it reaches half its measured width left and
        // right of x. The halves use integer division, so a 41-pixel height gives 20. Touching an
        // edge still counts as inside.
        Rect chartRect = new Rect();
        boolean uplocationInchartRect = false;
        boolean downlocationInchartRect = false;
        boolean rightlocationInchartRect = false;
        boolean leftlocationInchartRect = false;

        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return false;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();
            float offSet;
            if (vertical) {
                offSet = markerView.getMeasuredHeight() / 2;
                if (locations[1] - offSet >= chartRect.top) {
                    uplocationInchartRect = true;
                } else {
                    uplocationInchartRect = false;
                }

                if (locations[1] + offSet <= chartRect.bottom) {
                    downlocationInchartRect = true;
                } else {
                    downlocationInchartRect = false;
                }

                if (uplocationInchartRect && downlocationInchartRect) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Horizontal mode applies the same test on x, using half the measured width
                // against the left and right edges.
                offSet = markerView.getMeasuredWidth() / 2;
                if (locations[0] - offSet >= chartRect.left) {
                    leftlocationInchartRect = true;
                } else {
                    leftlocationInchartRect = false;
                }

                if (locations[0] + offSet <= chartRect.right) {
                    rightlocationInchartRect = true;
                } else {
                    rightlocationInchartRect = false;
                }

                if (leftlocationInchartRect && rightlocationInchartRect) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 计算马克点View超出图表边界的偏移量
     */
    public static float caculateMarkerHoriViewOffSet (Chart chartView, View markerView, float [] locations, boolean vertical) {
        // Returns a signed overflow: negative for how far the marker reaches past the top or left
        // edge, positive for how far past the bottom or right. With chart left 0, x 30 and marker
        // width 100, the half width is 50 and the result is 30 - 50 - 0 = -20. If the marker
        // overflows both sides, the top or left case is checked first and wins. Exactly touching
        // an edge yields 0.
        Rect chartRect = new Rect();
        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return 0.0f;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();

            float offSet;
            if (vertical) {
                offSet = markerView.getMeasuredHeight() / 2;
                if (locations[1] - offSet <= chartRect.top) {
                    return (locations[1] - offSet - chartRect.top);
                } else if (locations[1] + offSet >= chartRect.bottom) {
                    return (locations[1] + offSet - chartRect.bottom);
                } else {
                    return 0.0f;
                }
            } else {
                offSet = markerView.getMeasuredWidth() / 2;
                if (locations[0] - offSet <= chartRect.left) {
                    return (locations[0] - offSet - chartRect.left);
                } else if (locations[0] + offSet >= chartRect.right) {
                    return (locations[0] + offSet - chartRect.right);
                } else {
                    return 0.0f;
                }
            }
        }
    }

    /**
     * Inside only if both directions fit. Vertically the marker reaches its full measured height
     * both above and below y; horizontally it reaches half its measured width on each side of x.
     * Edges are inclusive.
     */
    public static boolean isMarkerViewInSideViewHoriAndVert (Chart chartView, View markerView, float [] locations, boolean vertical) {
        Rect chartRect = new Rect();
        boolean verticalInChartRect = false;
        boolean horiInChartRect = false;

        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return false;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();

            float verticaloffSet;
            verticaloffSet = markerView.getMeasuredHeight();

            float horioffSet;
            horioffSet = markerView.getMeasuredWidth() / 2;

            //用于判断点是否在图表中
            if (locations[1] - verticaloffSet >= chartRect.top &&
                locations[1] + verticaloffSet <= chartRect.bottom) {
                verticalInChartRect = true;
            } else{
                verticalInChartRect = false;
            }

            if (locations[0] - horioffSet >= chartRect.left &&
                    locations[0] + horioffSet <= chartRect.right) {
                horiInChartRect = true;
            } else{
                horiInChartRect = false;
            }

            if (verticalInChartRect && horiInChartRect) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Vertical overflow, with the marker reaching its full measured height above and below y; the
     * sign convention matches caculateMarkerHoriViewOffSet. With chart top 0, y 50 and height 80,
     * the result is 50 - 80 - 0 = -30.
     */
    public static float caculateMarkerVerticalViewOffSet (Chart chartView, View markerView, float [] locations, boolean vertical) {
        Rect chartRect = new Rect();
        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return 0.0f;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();

            float svHeight = markerView.getMeasuredHeight();
            //用于判断点是否在图表中
            if (locations[1] - svHeight <= chartRect.top) {
                return (locations[1] - svHeight - chartRect.top);
            } else if (locations[1] + svHeight >= chartRect.bottom) {
                return (locations[1] + svHeight - chartRect.bottom);
            } else {
                return 0.0f;
            }
        }
    }

    /**
     * Pie variant: the marker reaches its full measured width on each side of x and its full
     * height above and below y, and all four edges must fit for a true result.
     */
    public static boolean isPieMarkerViewInSideView (Chart chartView, View markerView, float [] locations) {
        Rect chartRect = new Rect();
        boolean uplocationInchartRect = false;
        boolean downlocationInchartRect = false;
        boolean rightlocationInchartRect = false;
        boolean leftlocationInchartRect = false;

        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return false;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();

            float horioffSet = markerView.getMeasuredWidth();
            float verticaloffSet = markerView.getMeasuredHeight();
            //用于判断点是否在图表中
            if (locations[0] - horioffSet >= chartRect.left) {
                leftlocationInchartRect = true;
            } else {
                leftlocationInchartRect = false;
            }

            if (locations[0] + horioffSet <= chartRect.right) {
                rightlocationInchartRect = true;
            } else {
                rightlocationInchartRect = false;
            }

            if (locations[1] - verticaloffSet >= chartRect.top) {
                uplocationInchartRect = true;
            } else {
                uplocationInchartRect = false;
            }

            if (locations[1] + verticaloffSet <= chartRect.bottom) {
                downlocationInchartRect = true;
            } else {
                downlocationInchartRect = false;
            }

            if ((leftlocationInchartRect && rightlocationInchartRect) &&
                    (uplocationInchartRect && downlocationInchartRect)) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Horizontal overflow, with the full measured width taken on each side of x: negative past the
     * left edge, positive past the right, otherwise 0. With left 0, right 500, x 450 and width 80,
     * the left test fails (370 > 0), and 450 + 80 - 500 gives 30.
     */
    public static float caculatePieMarkerViewHoriOffSet (Chart chartView, View markerView, float [] locations) {
        Rect chartRect = new Rect();
        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return 0.0f;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();

            float svWidth = markerView.getMeasuredWidth();
            //用于判断点是否在图表中
            if (locations[0] - svWidth <= chartRect.left) {
                return (locations[0] - svWidth - chartRect.left);
            } else if (locations[0] + svWidth >= chartRect.right) {
                return (locations[0] + svWidth - chartRect.right);
            } else {
                return 0.0f;
            }
        }
    }

    /**
     * Vertical overflow, measuring the reach above and below y with the marker's measured width.
     * Past the top the result is negative and past the bottom positive; with top 0, bottom 400, y
     * 380 and width 60, it is 380 + 60 - 400 = 40.
     */
    public static float caculatePieMarkerViewVerticalOffSet (Chart chartView, View markerView, float [] locations) {
        Rect chartRect = new Rect();
        if (null == chartView || null == markerView || null == locations || locations.length < 2) {
            return 0.0f;
        } else {
            chartRect.top = chartView.getTop();
            chartRect.left = chartView.getLeft();
            chartRect.right = chartView.getRight();
            chartRect.bottom = chartView.getBottom();

            float svWidth = markerView.getMeasuredWidth();
            //用于判断点是否在图表中
            if (locations[1] - svWidth <= chartRect.top) {
                return (locations[1] - svWidth - chartRect.top);
            } else if (locations[1] + svWidth >= chartRect.bottom) {
                return (locations[1] + svWidth - chartRect.bottom);
            } else {
                return 0.0f;
            }
        }
    }
}
