// Stand-in for the DinamicX renderer SDK (see README, stand-ins): a node of a template's view
// tree. The renderer is not rebuilt, so nodes are only kept, never laid out or drawn.
package com.taobao.android.dinamicx.widget;

public class DXWidgetNode {
}
