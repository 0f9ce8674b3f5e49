/*
 * Process-wide singleton holding replaceable hooks for the media module: an optional response code
 * processor, an optional QR code processor and a photo encryption flag. Both processor getters
 * return null until their setters are called, and passing null to a setter clears the hook again.
 */
package com.taobao.cun.bundle.foundation.media.manager;

import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.processor.AbsResponseCodeProcessor;
import com.taobao.cun.bundle.foundation.media.processor.IQrCodeProcessor;

public final class MediaGlobalManager {
	public static MediaGlobalManager getInstance() {
		return InnerHolder.INSTANCE;
	}

	private MediaGlobalManager() {

	}

	@Nullable
    private AbsResponseCodeProcessor mResponseCodeProcessor;
	@Nullable
	private IQrCodeProcessor mQrCodeProcessor;
    /**
     * Photos are not encrypted unless setEncryptPhoto(true) is called.
     */
    private boolean mEncryptPhoto = false;

	@Nullable
	public AbsResponseCodeProcessor getResponseCodeProcessor() {
		return mResponseCodeProcessor;
	}

	/**
	 * define the processor for your special response
	 */
	public void setResponseCodeProcessor(@Nullable AbsResponseCodeProcessor responseCodeProcessor) {
		mResponseCodeProcessor = responseCodeProcessor;
	}

	@Nullable
	public IQrCodeProcessor getQrCodeProcessor() {
		return mQrCodeProcessor;
	}

	/**
	 * define the processor for your special qrCode
	 */
	public void setQrCodeProcessor(@Nullable IQrCodeProcessor qrCodeProcessor) {
		mQrCodeProcessor = qrCodeProcessor;
	}

	public boolean isEncryptPhoto() {
		return mEncryptPhoto;
	}

	public void setEncryptPhoto(boolean encryptPhoto) {
		mEncryptPhoto = encryptPhoto;
	}

	/**
	 * Holder idiom: the JVM initializes InnerHolder, and so creates INSTANCE, on the first
	 * getInstance call and only once.
	 */
	static class InnerHolder {
		private static final MediaGlobalManager INSTANCE = new MediaGlobalManager();

		private InnerHolder() {

		}
	}
}
