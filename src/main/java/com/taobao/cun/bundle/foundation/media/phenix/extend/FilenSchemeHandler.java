/*
 * Lets the image loader read local photos addressed by the FILEN scheme. isSupported accepts only
 * non-empty URLs that ExPhenixSchemeType.belongsTo places in FILEN, and handleScheme then builds a
 * CunFileImageProcessor for that URL and returns its result.
 */
package com.taobao.cun.bundle.foundation.media.phenix.extend;

import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.phenix.processor.CunFileImageProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.IOException;

public class FilenSchemeHandler implements LocalSchemeHandler {
	@Override
	public boolean isSupported(String urlString) {
		// The empty check runs first, so belongsTo is never reached with null or empty text.
		return !TextUtils.isEmpty(urlString) && ExPhenixSchemeType.belongsTo(urlString, ExPhenixSchemeType.FILEN);
	}
	
	@Override
	public ResponseData handleScheme(String urlString) throws IOException {
		final CunFileImageProcessor images = new CunFileImageProcessor(urlString);
		return images.process();
	}
}
