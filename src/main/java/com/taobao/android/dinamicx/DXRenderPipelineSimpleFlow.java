/*
 * Supplies the parse, measure, layout and view-creation steps of a render pipeline by passing the
 * inherited widget node, template node, root view and runtime context to the parser, layout
 * manager and render manager held in the fields below. Each step first checks the inputs it needs
 * and returns early when one is null. The parse, measure and plain layout steps work on the node
 * in place and return that same reference.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRenderPipelineSimpleFlow extends DXRenderPipelineFlow {
    DXWidgetNodeParser nodeParser = new DXWidgetNodeParser();
    DXLayoutManager layoutManager = new DXLayoutManager();
    DXSimpleRenderManager renderManager = new DXSimpleRenderManager();

    public DXRenderPipelineSimpleFlow() {
    }

    public DXRenderPipelineSimpleFlow(RenderPipelineFlowListener renderPipelineFlowListener) {
        super(renderPipelineFlowListener);
    }

    @Override
    protected DXWidgetNode parseWidgetNode() {
        // With no node or no runtime context, the node (possibly null) is returned unparsed, so
        // callers get null only when the node itself is null.
        if (widgetNode == null || runtimeContext == null) {
            return widgetNode;
        }
        // parse mode 1 uses the parser's alternate entry point
        if (parseMode == 1) {
            nodeParser.parseSimple(widgetNode);
        } else {
            nodeParser.parse(widgetNode);
        }
        return widgetNode;
    }

    @Override
    protected DXWidgetNode measureNode() {
        if (widgetNode == null || runtimeContext == null) {
            return widgetNode;
        }
        // The node is measured in place against the inherited width and height specs, and the same
        // reference is returned for the next step.
        layoutManager.measure(widgetNode, widthMeasureSpec, heightMeasureSpec, runtimeContext);
        return widgetNode;
    }

    @Override
    protected DXWidgetNode layoutNode() {
        if (widgetNode == null || runtimeContext == null) {
            return widgetNode;
        }
        layoutManager.layout(widgetNode, runtimeContext);
        return widgetNode;
    }

    @Override
    protected DXWidgetNode layoutNodeWithFlag() {
        if (widgetNode == null || runtimeContext == null) {
            return widgetNode;
        }
        boolean flag = false;
        // The flag stays false unless both the engine context and its config exist, so a missing
        // config selects the unflagged behaviour instead of throwing.
        if (runtimeContext.getEngineContext() != null && runtimeContext.getEngineContext().getConfig() != null) {
            flag = runtimeContext.getEngineContext().getConfig().isLayoutFlagEnabled();
        }
        // Unlike layoutNode, this returns whatever the layout manager gives back, which need not
        // be the node passed in.
        return layoutManager.layoutWithFlag(widgetNode, runtimeContext, flag);
    }

    @Override
    protected DXWidgetNode getTemplateNode() {
        // The template node is returned only when the widget node, template node and root view are
        // all non-null; any missing one yields null.
        if (widgetNode == null) {
            return null;
        }

        if (templateNode == null) {
            return null;
        }

        if (rootView == null) {
            return null;
        }

        return templateNode;
    }

    @Override
    protected View createRenderView() {
        if (widgetNode == null) {
            return null;
        }

        if (templateNode == null) {
            return null;
        }

        // The root view is not among the checked inputs, so renderView can receive it as null.
        if (runtimeContext == null) {
            return null;
        }

        return renderManager.renderView(widgetNode, templateNode, rootView, runtimeContext);
    }
}
