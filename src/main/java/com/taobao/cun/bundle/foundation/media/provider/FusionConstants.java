/*
 * Holds the path segments and match codes that MediaProvider registers with its UriMatcher and
 * switches on.
 */
package com.taobao.cun.bundle.foundation.media.provider;

/**
 * constants for mediaProvider
 */
final class FusionConstants {
	
	/**
	 * Throws even if reached by reflection, so no instance can exist.
	 */
	private FusionConstants() {
		//don't instance
		throw new IllegalStateException("shouldn't init instance");
	}
	
	static final String PHOTO_URI_PATH = "photo";
	static final String PHOTO_H5STRING_URI_PATH = "photo/h5sting/filepath";
	static final String VIDEO_URI_PATH = "video";
	static final String AUDIO_URI_PATH = "audio";
	/**
	 * These codes must stay distinct, since openFile and getType branch on them.
	 */
	static final int PHTO_URI_CODE = 100;
	static final int PHTO_H5STRING_URI_CODE = 101;
	static final int VIDEO_URI_CODE = 200;
	static final int AUDIO_URI_CODE = 300;
	
}
