/*
 * Lets the image loader read images addressed by the MEDIA scheme. isSupported accepts only
 * non-empty URLs that ExPhenixSchemeType.belongsTo places in MEDIA, and handleScheme then builds a
 * MediaImageProcessor for that URL and returns its result.
 */
package com.taobao.cun.bundle.foundation.media.phenix.extend;

import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.phenix.processor.MediaImageProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.IOException;

public class MediaSchemeHandler implements LocalSchemeHandler {
	@Override
	public boolean isSupported(String strUrl) {
		// The empty check runs first, so belongsTo is never reached with null or empty text.
		return !TextUtils.isEmpty(strUrl) && ExPhenixSchemeType.belongsTo(strUrl, ExPhenixSchemeType.MEDIA);
	}
	
	@Override
	public ResponseData handleScheme(String strUrl) throws IOException {
		final MediaImageProcessor images = new MediaImageProcessor(strUrl);
		return images.process();
	}
}
