/*
 * Shows or hides a target view depending on how far a list has scrolled between two item positions
 * set in JSON, and fades its alpha near both edges. The constructor reads "from", "to" and
 * "gradient". When item from or item to is the first visible row, onScroll records that row's
 * cumulative offset. The view is shown while scrollY lies between the two offsets, and alpha ramps
 * over the gradient distance. BehaviorManager drives it through IOnScroll.
 */
package com.taobao.cun.ui.dynamic.behavior;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.behavior.framework.IOnScroll;
import com.taobao.cun.util.StringUtil;

public class ScrollBehavior implements IOnScroll {
    public static final String TYPE = "scrollToShow";

    /**
     * Sentinel for an offset not yet recorded; as scrollTo it leaves the upper bound effectively
     * open.
     */
    private final int SCROLL_INIT = 1000000;
    private View targetView;
    private int from;
    private int to;
    private int scrollFrom = SCROLL_INIT;
    private int scrollTo = SCROLL_INIT;
    private boolean visible;
    private int gradient;//渐变高度

    public ScrollBehavior(View v, JSONObject json) {
        targetView = v;
        from = StringUtil.parseInt(json.getString("from"), 0);
        // A missing "to" defaults to Integer.MAX_VALUE, so scrollTo keeps the sentinel unless a
        // row at that position becomes first visible.
        to = StringUtil.parseInt(json.getString("to"), Integer.MAX_VALUE);

        String gradientStr = json.getString("gradient");
        boolean dpVal = false;
        // A "dp" suffix is stripped and the number converted to pixels; a "px" suffix or no suffix
        // is taken as pixels. For example, "20dp" parses to 20 and is then converted.
        if (gradientStr != null && (gradientStr.endsWith("dp") || gradientStr.endsWith("px"))) {
            dpVal = gradientStr.endsWith("dp");
            gradientStr = gradientStr.substring(0, gradientStr.length() - 2);
        }
        gradient = StringUtil.parseInt(gradientStr, 0);
        if (dpVal) {
            gradient = UIHelper.dip2Pixel(gradient, CunAppContext.getApplication().getResources());
        }
        // A missing, unparseable or zero gradient ends up here.
        if (gradient == 0) {
            //默认 40dp
            gradient = UIHelper.dip2Pixel(40, CunAppContext.getApplication().getResources());
        }
    }

    @Override
    public void onScroll(int firstVisibleItem, int firstItemTop, int visibleItemCount, int scrollY) {
        // Becomes true only when the list is already past item from and its offset was never
        // recorded, so the view still shows.
        boolean visible = false;
        if (firstVisibleItem == from) {
            scrollFrom = firstItemTop;
            visible = false;
        } else if (firstVisibleItem > from && scrollFrom == SCROLL_INIT) {
            visible = true;
        }

        if (firstVisibleItem == to) {
            scrollTo = firstItemTop;
        }

        // && binds tighter than ||, so the view shows inside [scrollFrom, scrollTo] or whenever
        // visible is true.
        if (scrollY >= scrollFrom && scrollY <= scrollTo || visible) {
            targetView.setVisibility(View.VISIBLE);
        } else {
            targetView.setVisibility(View.GONE);
        }

        //try gradual change alpha
        if(gradient > 0) {
            int gapFrom = scrollY - scrollFrom;
            int gapTo = scrollTo - scrollY;
            // With gradient 120 and scrollY 60 past scrollFrom, alpha is 0.5; alpha fades in just
            // after scrollFrom and fades out just before scrollTo.
            if (gapFrom > 0 && gapFrom < gradient) {
                targetView.setAlpha((0.0f + gapFrom) / gradient);
                return;
            }
            if (gapTo > 0 && gapTo < gradient) {
                targetView.setAlpha((0.0f + gapTo) / gradient);
                return;
            }
            targetView.setAlpha(1.0f);
        }
    }
}
