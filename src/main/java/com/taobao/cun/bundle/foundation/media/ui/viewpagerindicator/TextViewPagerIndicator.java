/*
 * Shows the current page as HTML text formatted from a string resource, with the page count from
 * onPageSizesChange and the position from onPageSelected.
 */
package com.taobao.cun.bundle.foundation.media.ui.viewpagerindicator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.widget.TextView;

import com.taobao.cun.bundle.foundation.media.R;

public class TextViewPagerIndicator implements IViewPagerIndicator {

	private final Context context;

	private final TextView mTextView;

	private final int mPrimaryColor;

	private int pageSizes;

	public TextViewPagerIndicator(@NonNull Context context, @NonNull TextView textView, int primaryColor) {
		this.context = context;
		mTextView = textView;
		// Keeps only the low 24 RGB bits, so 0xFF3366CC becomes 0x3366CC and the alpha byte is
		// dropped.
		this.mPrimaryColor = 0xFFFFFF & primaryColor;
	}

	@Override
	public void onPageSizesChange(int pageSizes) {
		this.pageSizes = pageSizes;
	}

	@Override
	public void onPageSelected(int position) {
		// Position is shown 1-based; pageSizes stays 0 until onPageSizesChange has been called.
		mTextView.setText(Html.fromHtml(
				context.getString(R.string.cun_media_preview_textindicator, mPrimaryColor, position + 1, pageSizes)));
	}
}
