/*
 * Holds the height, packed color and side margins of one separator band; LineComponent subclasses
 * build ordered lists of these.
 */
package com.taobao.android.purchase.kit.model;

import com.taobao.android.purchase.kit.utils.PurchaseConstants;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

/**
 * 分割线描述
 * <p/>
 */
public class LineModel extends Component {
    private int marginLeft;
    private int marginRight;
    private int height;
    /**
     * This is a packed color int as produced by Color.rgb, for example Color.rgb(221, 221, 221).
     */
    private int color;

    /**
     * With this constructor both margins keep their default value of 0.
     */
    public LineModel(int height, int color) {
        super();
        type = ComponentType.SYNTHETIC;
        this.height = height;
        this.color = color;
    }

    /**
     * Note the argument order: height first, then the left and right margins, then color, which
     * differs from the two-argument form where color follows height directly.
     */
    public LineModel(int height, int marginLeft, int marginRight, int color) {
        super();
        type = ComponentType.SYNTHETIC;
        this.height = height;
        this.color = color;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public int getHeight() {
        return height;
    }

    public int getColor() {
        return color;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    /**
     * The same topic string is used by every synthetic component shown.
     */
    @Override
    public String getTopic() {
        return PurchaseConstants.TOPIC_SYNTHETIC;
    }

}
