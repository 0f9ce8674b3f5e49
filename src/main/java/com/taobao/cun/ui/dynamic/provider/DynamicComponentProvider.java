/*
 * Builds a FrameLayout holder that lays out a list of items at absolute positions. On each bind,
 * bindData returns the previous children to the pool and decorateContainer sizes and pads the
 * container. That step also computes contentRect, the inner area. Each item then resolves its
 * style against contentRect, takes a pooled view for its type and is decorated by that type's
 * handler. The whole container is hidden when every added child ends up GONE.
 */
package com.taobao.cun.ui.dynamic.provider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicUtil;
import com.taobao.cun.ui.dynamic.DynamicViewPool;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.data.DynamicComponentData;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

public class DynamicComponentProvider implements IComponentHolderProvider {

    @SuppressWarnings("unchecked")
    @Override
    public BaseViewHolder<DynamicComponentData> getViewHolder(Context context, ViewGroup parent) {
        // Width fills the parent and height wraps for now; decorateContainer overwrites both with
        // computed values on every bind.
        FrameLayout content = new FrameLayout(context);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DynamicComponentHolder(content);
    }

    public class DynamicComponentHolder extends BaseViewHolder<DynamicComponentData> {

        public FrameLayout content;

        /**
         * Inner area, the container minus its padding, recomputed by decorateContainer and read by
         * each item's style before its size is used; reused across binds.
         */
        private Rect contentRect = new Rect();

        public DynamicComponentHolder(FrameLayout itemView) {
            super(itemView);
            this.content = itemView;
            initView();
        }
        public void initView() {
        }

        @Override
        public void unbindData() {

        }

        @Override
        public void bindData(int position, ComponentDataWrapper<DynamicComponentData> value,
                             IComponentFeature feature) {
            // Advances only for items that are actually added, so skipped items leave no gaps in
            // the trace ids.
            int index = 0;
            DynamicComponentData cellData = value.getData();
            content.setVisibility(View.VISIBLE);
            // Returns the previous bind's views to the pool first, so a recycled holder does not
            // keep the old row's children.
            DynamicViewPool.getInstance().releaseAllChildren(content);
            // Must run before the item loop, because it fills contentRect, which item.style.update
            // reads.
            decorateContainer(content.getContext(), value);
            // With no items the container keeps its computed size and padding but shows nothing.
            if (cellData.items.isEmpty()) {
                content.requestLayout();
                return;
            }
            for (DynamicItemData item : cellData.items) {
                if (item.style == null || item.content == null) {
                    continue;
                }
                // Resolves the item style against the container's inner rectangle before width()
                // and height() are read in decorateUnit.
                item.style.update(contentRect);
                // Views come from a shared pool keyed by item type; a null result drops this item
                // without advancing the trace index.
                View childView = DynamicViewPool.getInstance().obtain(position, content.getContext(), item.type);
	            if (childView == null) {
		            continue;
	            }
	            childView.setTag(R.id.dynamic_component_view_position, position);
                decorateUnit(childView, item, value.getScene(), DynamicUtil.createTraceId(position, index++), cellData.title);
                // A pooled view may still be attached elsewhere, and Android's addView throws if
                // the child already has a parent.
                if (childView.getParent() != null && childView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
                content.addView(childView);
            }

            // Collapses the row when decoration has set every added child to GONE.
            hideIfNeed();
        }

        /**
         * Does nothing with no children; otherwise hides the container and resets its height to
         * wrap-content only if all children are GONE. For example, children GONE and VISIBLE leave
         * allHide false, so the container stays shown.
         */
        private void hideIfNeed() {
            if (content.getChildCount() == 0) {
                return;
            }
            boolean allHide = true;
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i).getVisibility() == View.GONE) {
                    allHide &= true;
                } else {
                    allHide &= false;
                }
            }
            if (allHide) {
                content.setVisibility(View.GONE);
                content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                content.requestLayout();
            }
        }

        /**
         * Width defaults to the wrapper's container width, and a non-zero ext fixed width
         * overrides it. Height is the width times style.height used as a ratio, truncated by the
         * int cast, unless a non-zero ext fixed height is set. Example: width 1080 with
         * style.height 0.5 gives 540.
         */
        private void decorateContainer(Context context, ComponentDataWrapper cellDataWrapper) {
            DynamicComponentData cellData = (DynamicComponentData) cellDataWrapper.getData();
            contentRect.setEmpty();
            int width = cellDataWrapper.getContainerWidth();
            if (cellData.ext != null && cellData.ext.fixedWidthValue != 0) {
                width = cellData.ext.fixedWidthValue;
            }
            int height = (int) (width * cellData.style.height);
            if (cellData.ext != null && cellData.ext.fixedHeightValue != 0) {
                height = cellData.ext.fixedHeightValue;
            }
            // Non-blank padding strings are converted into the int padding values; a blank string
            // skips the call and leaves the existing value in place.
            if (StringUtil.isNotBlank(cellData.style.paddingLeft)) {
                cellData.style.setPaddingLeftValue(cellData.style.paddingLeft);
            }
            if (StringUtil.isNotBlank(cellData.style.paddingTop)) {
                cellData.style.setPaddingTopValue(cellData.style.paddingTop);
            }
            if (StringUtil.isNotBlank(cellData.style.paddingRight)) {
                cellData.style.setPaddingRightValue(cellData.style.paddingRight);
            }
            if (StringUtil.isNotBlank(cellData.style.paddingBottom)) {
                cellData.style.setPaddingBottomValue(cellData.style.paddingBottom);
            }
            // Example: a 1080x540 container with 30 left and 30 right padding and no vertical
            // padding gives a 1020x540 inner rectangle.
            contentRect.set(0, 0, width - cellData.style.paddingLeftValue - cellData.style.paddingRightValue, height - cellData.style.paddingTopValue - cellData.style.paddingBottomValue);
            content.setPadding(cellData.style.paddingLeftValue, cellData.style.paddingTopValue,
                cellData.style.paddingRightValue, cellData.style.paddingBottomValue);
            // Fixes the container to the computed size, replacing the wrap-content height set at
            // creation.
            if (content.getLayoutParams() == null) {
                content.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            } else {
                content.getLayoutParams().width = width;
                content.getLayoutParams().height = height;
            }
            DynamicUtil.wrapSectionContent(content, cellData);
        }

        private void decorateUnit(View itemView, DynamicItemData item, String scene, int index, String title) {
            // The handler is looked up by item type. A missing handler still gets layout params,
            // and handler exceptions are logged so one bad item does not abort the bind.
            ComponentEngine.IDynamicItemHandler handler = ComponentEngine.getItemHandler(item.type);
            if (handler != null) {
                try {
                    handler.decorate(itemView, item, scene, index, title);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            // Items are placed absolutely inside the FrameLayout, with size from the style and
            // position from the left and top margins.
            FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(item.style.width(), item.style.height());
            layoutParams.leftMargin = item.style.left;
            layoutParams.topMargin = item.style.top;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
