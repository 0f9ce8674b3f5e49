/*
 * Checkable text view that shows a sort-state icon on its right edge. setStateMode picks the icon
 * for a mode, and setChecked maps unchecked to MODE_NONE and checked to MODE_ASC before handing
 * off to setStateMode.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class FilterButton extends CheckedTextView {
    
	/**
	 * 默认不排序
	 */
	public static final int MODE_NONE = 0;
	/**
	 * 升序
	 */
	public static final int MODE_ASC = 2;
	/**
	 * 降序
	 */
	public static final int MODE_DESC = 1;
	
	private int mode = MODE_NONE;
	/**
	 * Loaded at construction to match MODE_NONE, but not shown as a compound drawable until
	 * setStateMode or setChecked runs.
	 */
	private Drawable drawable = getResources().getDrawable(R.drawable.filter_icon_none);

	public FilterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public FilterButton(Context context) {
		super(context);
	}
	
	/**
	 * Any value other than the three constants gets the none icon, while the mode field still
	 * keeps the raw value passed in.
	 */
	public void setStateMode(int mode) {
		this.mode = mode;

		switch (this.mode) {
		case MODE_NONE:
			drawable = getResources().getDrawable(R.drawable.filter_icon_none);
			break;
		case MODE_ASC:
			drawable = getResources().getDrawable(R.drawable.filter_icon_asc);
			break;
		case MODE_DESC:
			drawable = getResources().getDrawable(R.drawable.filter_icon_desc);
			break;
		default:
			drawable = getResources().getDrawable(R.drawable.filter_icon_none);
			break;
		}
		
		// Places the icon at the end of the text at its intrinsic size and clears the other three
		// sides.
		setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (!checked) {
			mode = 0;
		} else {
			mode = 2;
		}
		setStateMode(mode);
	}
}
