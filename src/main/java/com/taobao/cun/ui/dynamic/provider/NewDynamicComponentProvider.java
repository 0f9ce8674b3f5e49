/*
 * Binds one template-driven view per row into a FrameLayout holder. decorateContainer converts the
 * style strings to pixels for padding and height. bindData keeps the current child if its tag
 * equals the new data object; otherwise it returns the children to the pool and obtains a pooled
 * view for the template type. In both cases the template type's handler then decorates the view
 * with the data and scene.
 */
package com.taobao.cun.ui.dynamic.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicUtil;
import com.taobao.cun.ui.dynamic.NewDynamicViewPool;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.util.ScreenTool;
import com.taobao.cun.util.Logger;

public class NewDynamicComponentProvider implements IComponentHolderProvider {

	@SuppressWarnings("unchecked")
	@Override
	public BaseViewHolder<NewDynamicComponentData> getViewHolder(Context context, ViewGroup parent) {
		FrameLayout content = new FrameLayout(context);
		// Container starts full width and wrap-content; decorateContainer may later set a fixed
		// height.
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new NewDynamicComponentHolder(content);
	}

	public class NewDynamicComponentHolder extends BaseViewHolder<NewDynamicComponentData> {

		public FrameLayout content;

		public NewDynamicComponentHolder(FrameLayout itemView) {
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
		public void bindData(int position, ComponentDataWrapper<NewDynamicComponentData> value,
				IComponentFeature feature) {
			final NewDynamicComponentData cellData = value.getData();
			String scene = value.getScene();
			content.setVisibility(View.VISIBLE);
			// Sizing and padding are reapplied on every bind, including when the existing child
			// view is reused.
			decorateContainer(content.getContext(), value);
			View itemView;
			// The single child is tagged with the data object it was built for. When that tag
			// equals the new data, the view is kept and only its position tag is refreshed,
			// avoiding a release and re-obtain.
			if (content.getChildCount() > 0 && content.getChildAt(0) != null && value.getData().equals(content.getChildAt(0).getTag())) {
				Logger.d("NewDynamicComponentProvider", "bindData hasItemView");
				itemView = content.getChildAt(0);
				itemView.setTag(R.id.dynamic_component_view_position, position);
			} else {
				// Returns the old children to the pool before obtaining the replacement.
				NewDynamicViewPool.getInstance().releaseAllChildren(content);
				itemView = NewDynamicViewPool.getInstance().obtain(position, content.getContext(), cellData.template.type);
				if (itemView == null) {
					// With no view for this template type, the container stays empty but still
					// sized and padded.
					return;
				}
				// The default tag holds the data for the next bind's reuse check; the position is
				// stored under a separate id key.
				itemView.setTag(value.getData());
				itemView.setTag(R.id.dynamic_component_view_position, position);
				if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
					((ViewGroup) itemView.getParent()).removeView(itemView);
				}
				content.addView(itemView);
			}
			// Decoration runs on reused and new views alike, so the current data and scene are
			// always applied.
			bindItemView(itemView, cellData, scene);
		}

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

		private void decorateContainer(Context context, ComponentDataWrapper cellDataWrapper) {
			NewDynamicComponentData cellData = (NewDynamicComponentData) cellDataWrapper.getData();
			// Each style string is converted to pixels with 0 passed as the default; a resulting
			// height of 0 makes the container wrap its content instead of using a fixed height.
			int height = ScreenTool.getPx(context, cellData.styles.height, 0);
			int paddingLeft = ScreenTool.getPx(context, cellData.styles.paddingLeft, 0);
			int paddingRight = ScreenTool.getPx(context, cellData.styles.paddingRight, 0);
			int paddingTop = ScreenTool.getPx(context, cellData.styles.paddingTop, 0);
			int paddingBottom = ScreenTool.getPx(context, cellData.styles.paddingBottom, 0);
			ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
			if (layoutParams == null) {
				// Fallback params when the view has none: full width, with the height set just
				// below.
				layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			layoutParams.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
			content.setLayoutParams(layoutParams);
			DynamicUtil.wrapNewSectionContent(content, cellData);
		}

		private View createItemView(Context context, NewDynamicComponentData item) {
			ComponentEngine.INewDynamicItemHandler handler = ComponentEngine.getNewItemHandler(item.template.type);
			return handler.createView(context);
		}

		private void bindItemView(View itemView, NewDynamicComponentData item, String scene) {
			// Without a handler for the template type the view is left undecorated, and handler
			// exceptions are logged instead of propagating out of bindData.
			ComponentEngine.INewDynamicItemHandler handler = ComponentEngine.getNewItemHandler(item.template.type);
			if (handler != null) {
				try {
					handler.decorate(itemView, item, scene);
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
	}
}
