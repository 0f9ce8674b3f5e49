// Stand-in for the DinamicX renderer SDK (see README, stand-ins). Builds a custom widget node.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    Object build(Object object);
}
