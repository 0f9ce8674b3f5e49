/*
 * Reads the original data of a photo named by a URL and hands it to the image loader as a stream.
 * The constructor parses the URL once into a photo bean. process then asks that bean for the
 * original photo stream and wraps it together with its available byte count. When no stream is
 * obtained, debug builds raise an IOException naming the photo id, while other builds return null.
 */
package com.taobao.cun.bundle.foundation.media.phenix.processor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.phenix.extend.IExSchemeImageProcessor;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.util.Logger;
import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * photoId本地文件
 */
public class CunFileImageProcessor implements IExSchemeImageProcessor {
	private final IPhotoIdBean photoIdBean;
	
	public CunFileImageProcessor(@NonNull String urlString) {
		this.photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(urlString);
	}
	
	@Nullable
	@Override
	public ResponseData process() throws IOException {
		InputStream is = null;
		try {
			is = photoIdBean.readOriginalPhotoData();
			if (is != null) {
				// available() is used as the length, and the open stream is handed to the response
				// unclosed, so the response then owns it.
				final int length = is.available();
				return new ResponseData(is, length);
			}
		} catch (Exception e) {
			Logger.log(e);
			// The stream is closed here only on failure, because a successful return has already
			// handed it over.
			SimpleMethodUtils.closeAutoCloseable(is);
		}
		
		// Reached both when the bean returned no stream and when reading threw.
		if (CunAppContext.isDebugMode()) {
			throw new IOException(String.format(Locale.getDefault(), "the photoId %s isn't exist!", photoIdBean.getOriginPhotoId()));
		} else {
			return null;
		}
	}
}
