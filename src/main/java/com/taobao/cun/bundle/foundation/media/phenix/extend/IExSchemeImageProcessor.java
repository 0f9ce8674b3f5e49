/*
 * Common contract for the processors that turn one custom-scheme image URL into response data for
 * the image loader.
 */
package com.taobao.cun.bundle.foundation.media.phenix.extend;

import android.support.annotation.Nullable;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

/**
 * 处理自定义ExPhenixSchemeType的图片
 */
public interface IExSchemeImageProcessor {
	/**
	 * A null result means no image data was produced.
	 */
	@Nullable
	ResponseData process() throws IOException;
}
